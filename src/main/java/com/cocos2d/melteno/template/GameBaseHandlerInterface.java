/*
 * Declares what the game activity supplies to the bridge: ad loading and display, banner control,
 * interstitial and rewarded video checks, eCPM loading, an id lookup, asset saving, screen
 * tracking, purchase results, platform queries and SDK start-up. Bridge code obtains the
 * implementation through PubShareService.getGameHandler.
 */
package com.cocos2d.melteno.template;

/**
 * What the game activity offers the bridge: ads, and the handler's platform answers.
 */
public interface GameBaseHandlerInterface {
    /**
     * Takes a Runnable that the activity's handler is to run.
     */
    void loadHandlerPostMethod(Runnable runnable);

    void loadAD();

    float showAD(boolean isShow, boolean isH, int pos);

    float showBanner(float delay, boolean isShow, boolean isH, int pos, String nToken, String hToken);

    void pauseADBanner();

    void resumeADBanner();

    void setADLayoutUp(boolean isUp);

    boolean showGameInterstitialAd(String event, String placement);

    boolean isGameInterstitialAdReady(String placement);

    boolean showAdWithPlatforms(String event, String placement, long platforms);

    boolean hasAdWithPlatforms(String placement, long platforms);

    boolean isRewardVideoReady();

    void showRewardVideo();

    void setRewardVideoToken(String event);

    void setWillShowRewardInterstitial(boolean willShow);

    void loadEcpm();

    boolean hasMeltenoInterstitial();

    void showMeltenoInterstitial(String event);

    String getAdjustId();

    void saveAssetsFileToSD(String s);

    void startGAIScreenForApp(String s);

    void onIabPurchaseFinished(String s);

    boolean isAmazon();

    int getPlatform();

    void initSdk();

    boolean isAndroid();
}
