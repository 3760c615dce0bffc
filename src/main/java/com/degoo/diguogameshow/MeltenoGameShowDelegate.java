/*
 * Callbacks from the game-show SDK about its promo units, plus two vetoes. In the shown code,
 * MeltenoGameShow.showInterstitial asks shouldDisplayInterstitial first and returns false when it
 * answers false. It then calls didDisplayInterstitial after the dialog shows, didClickInterstitial
 * on the open button, and didCloseInterstitial whenever the dialog is dismissed.
 */
package com.degoo.diguogameshow;

public interface MeltenoGameShowDelegate {
    void didDisplayMore(String event);

    void didDisplayNative(String event);

    void didHideBanner(String event);

    void didHideNative(String event);

    void didDisplayAlert(String event);

    void didClickAlert(String event);

    void didDisplayInterstitial(String event, FGAppItem appItem);

    void didClickInterstitial(String event, FGAppItem appItem);

    void didCloseInterstitial();

    void didDisplayStartInterstitial(String event);

    void didClickStartInterstitial(String event);

    void didDisplayBanner(String event, FGAppItem appItem);

    void didClickBanner(String event, FGAppItem appItem);

    void didDisplayStickee(String event);

    void didClickStickee(String event);

    void didClickMore(String event);

    void didClickNative(String event);

    boolean shouldDisplayMore();

    boolean shouldDisplayInterstitial();

    void didRefreshMore(long cacheSize, long maxCacheSize);

    void didCacheAlertData();

    void didReciveError(String event, String exception, String message);
}
