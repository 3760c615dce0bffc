/*
 * Keeps one ADSupport that forwards the game's ad requests to DGAdMediationManager by placement
 * name. Once loadEcpm registers it as the manager's listener, it turns placement events back into
 * per-type calls on ADSupportListener and AdInfo calls on AdSupportListenerEx. Before a show, the
 * caller's event is stored as the placement's token; each event handler reads the placement's top
 * token and passes it back out. The activity is held weakly and replaced by each non-null
 * getInstance(activity). Lifecycle calls hand the activity to the manager, which receives null
 * once it has been collected. Each listener is a single slot, and while one is null its events are
 * dropped.
 */
package com.tinypiece.android.common.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.degoo.diguogameshow.MeltenoGameShow;
import com.degoo.diguogameshow.MeltenoGameShowDelegate;
import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.DGAdMediationManager;
import com.ixnotia.admediation.DGAdPlacement;
import com.ixnotia.admediation.common.DGAdConstant;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.listener.DGAdManagerListener;
import com.ixnotia.admediation.type.DGAdAnchor;
import com.ixnotia.admediation.type.DGAdCacheGroupGrade;
import com.ixnotia.admediation.type.DGAdType;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * The game screen's ad calls, mapped onto DGAdMediationManager, whose events it passes on to the
 * game (ADSupportListener) and to analytics (AdSupportListenerEx).
 */
public class ADSupport implements DGAdManagerListener {

    private static ADSupport mInstance;

    /**
     * A null activity keeps the one given before.
     */
    public static synchronized ADSupport getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new ADSupport();
        }
        if (activity != null) {
            // The latest non-null activity wins; earlier ones are no longer referenced here.
            mInstance.mActivity = new WeakReference<>(activity);
        }
        return mInstance;
    }

    public static ADSupport getInstance() {
        return getInstance(null);
    }

    /**
     * Weak, so a destroyed activity can be collected; getActivity then returns null.
     */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);
    private ADSupportListener mListener;
    private AdSupportListenerEx mListenerEx;

    private Activity getActivity() {
        return mActivity.get();
    }

    private static DGAdMediationManager manager() {
        return DGAdMediationManager.getInstance();
    }

    public void setGameHandle(Handler handler) {
        DGAdUtils.setHandler(handler);
    }

    /**
     * The banner's layout lies in the game screen's full-screen ad layer; that layer is where the
     * manager puts its banner and native ads.
     */
    public void setBannerContentLayout(RelativeLayout layout) {
        // The layout must already have a parent: the parent becomes the content view, and a
        // detached layout passes null.
        manager().setContentView((View) layout.getParent());
    }

    public void setADSupportListener(ADSupportListener listener) {
        mListener = listener;
    }

    public void setAdListener(AdSupportListenerEx listener) {
        mListenerEx = listener;
    }

    public void loadMeltenoGameShow(MeltenoGameShowDelegate delegate) {
        MeltenoGameShow.setDelegate(delegate);
    }

    public boolean hasMeltenoInterstitial() {
        return MeltenoGameShow.hasInterstitial();
    }

    public void showMeltenoInterstitial(String event) {
        MeltenoGameShow.showInterstitial(event);
    }

    /**
     * Starts the ad system once, with this object as the manager's listener.
     */
    public void loadEcpm() {
        manager().setListener(this);
        // Needs an activity set through getInstance(activity) beforehand; otherwise onCreate
        // receives null.
        manager().onCreate(getActivity());
    }

    /**
     * The banner shows at the bottom, centred; callers pass pos 0 and no hbanner exists, so delay,
     * pos and hToken have no target. Nothing reads the result.
     */
    public float showBanner(float delay, boolean isShow, boolean isH, int pos, String nToken, String hToken) {
        // The token is stored on hide as well as on show.
        manager().setToken(DGAdConstant.PLACEMENT_BANNER, nToken);
        if (isShow) {
            manager().showBanner(DGAdConstant.PLACEMENT_BANNER, false, isH, DGAdAnchor.Center);
        } else {
            manager().hidePlacement(DGAdConstant.PLACEMENT_BANNER);
        }
        // Always 0, whatever the arguments.
        return 0;
    }

    public void pauseADBanner() {
        manager().pauseRefreshTimer(DGAdConstant.PLACEMENT_BANNER);
    }

    public void resumeADBanner() {
        manager().resumeRefreshTimer(DGAdConstant.PLACEMENT_BANNER);
    }

    public void onStart() {
        manager().onStart(getActivity());
    }

    public void onPause() {
        manager().onPause(getActivity());
    }

    public void onResume() {
        manager().onResume(getActivity());
    }

    public void onStop() {
        manager().onStop(getActivity());
    }

    public void onDestroy() {
        manager().onDestroy(getActivity());
    }

    public void setSuspend(boolean suspend) {
        if (suspend) {
            // Pauses or resumes the whole manager; pauseADBanner touches only the banner's refresh
            // timer.
            manager().pause();
        } else {
            manager().resume();
        }
    }

    public boolean onBackPressed() {
        return manager().onBackPressed(getActivity());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // no ad needs the result
    }

    private static String interstitialPlacement(String placement) {
        // A null or empty placement becomes PLACEMENT_INTERSTITIAL; any other name passes through
        // unchanged.
        return TextUtils.isEmpty(placement) ? DGAdConstant.PLACEMENT_INTERSTITIAL : placement;
    }

    /**
     * Shows even with nothing cached, so the game hears of the failure; returns whether an ad was
     * ready.
     */
    public boolean showGameInterstitialAd(String event, String placement) {
        String name = interstitialPlacement(placement);
        manager().setToken(name, event);
        // Read before showPlacement, so the result reflects the cache as it stood before the show.
        boolean ready = manager().hasCached(name);
        manager().showPlacement(name);
        return ready;
    }

    /**
     * Static, so it works without an instance, with the same default placement.
     */
    public static boolean isGameInterstitialAdReady(String placement) {
        return DGAdMediationManager.getInstance().hasCached(interstitialPlacement(placement));
    }

    public boolean showAdWithPlatforms(String event, String placement, long platforms) {
        String name = interstitialPlacement(placement);
        manager().setToken(name, event);
        // The same platforms value goes to the check and to the show, so both see the same filter.
        boolean ready = manager().hasCacheByPlatforms(name, platforms);
        manager().showPlacementByPlatforms(name, platforms);
        return ready;
    }

    public boolean hasAdWithPlatforms(String placement, long platforms) {
        return manager().hasCacheByPlatforms(interstitialPlacement(placement), platforms);
    }

    public boolean isRewardVideoReady() {
        // No token is set here; setRewardedVideoToken supplies the one the events will carry.
        return manager().hasCached(DGAdConstant.PLACEMENT_REWARDEDVIDEO);
    }

    public void showRewardVideo() {
        manager().showPlacement(DGAdConstant.PLACEMENT_REWARDEDVIDEO);
    }

    public void setRewardedVideoToken(String token) {
        manager().setToken(DGAdConstant.PLACEMENT_REWARDEDVIDEO, token);
    }

    // The manager's events. Tokens go out as the event: the game and analytics read the scene
    // from them.

    private static boolean isNative(DGAdType type) {
        // Bottom and Inner placements are routed to the native callbacks.
        return type == DGAdType.Native || type == DGAdType.Bottom || type == DGAdType.Inner;
    }

    /**
     * The placement name exists only on AdInfo objects built here; AdInfo.build alone leaves it
     * empty.
     */
    private static AdInfo adInfo(DGAdPlacement placement, DGAdInfo info) {
        AdInfo adInfo = AdInfo.build(info);
        adInfo.mPlacement = placement.getPlacement();
        return adInfo;
    }

    @Override
    public void onAdInitSuccess() {
        if (mListener != null) {
            mListener.onAdMediationDidLaunch();
        }
    }

    @Override
    public void onPlacementLoaded(DGAdPlacement placement, DGAdInfo info) {
        if (mListener == null) {
            return;
        }
        // Every handler below reads this same top token as the event it reports.
        String token = placement.getTokens().top();
        DGAdType type = placement.getAdtype();
        // A type matching none of these branches produces no load call.
        if (type == DGAdType.Interstitial) {
            mListener.onInterstitialDidLoad(token, placement.getPlacement());
        } else if (type.isRewardedAd()) {
            mListener.onVideoDidLoad(token, placement.getPlacement());
        } else if (type.isBanner()) {
            mListener.onBannerDidLoad(token, placement.getPlacement());
        } else if (isNative(type)) {
            mListener.onNativeDidLoad(token, placement.getPlacement());
        }
    }

    /**
     * Only banners and natives report a failed load: a failed preload of a full-screen ad is no
     * failure the game asked for.
     */
    @Override
    public void onPlacementLoadFailed(DGAdPlacement placement, DGAdInfo info) {
        if (mListener == null) {
            return;
        }
        // Full-screen load failures fall through both branches and reach no listener.
        String token = placement.getTokens().top();
        DGAdType type = placement.getAdtype();
        if (type.isBanner()) {
            mListener.onBannerDidFailed(token, placement.getPlacement());
        } else if (isNative(type)) {
            mListener.onNativeDidFailed(token, placement.getPlacement());
        }
    }

    @Override
    public void onPlacementDisplayed(DGAdPlacement placement, DGAdInfo info) {
        // Read before the listener check because the analytics call below needs it too.
        String token = placement.getTokens().top();
        DGAdType type = placement.getAdtype();
        if (mListener != null) {
            if (type == DGAdType.Interstitial) {
                mListener.onInterstitialDidShow(token, placement.getPlacement());
            } else if (type.isRewardedAd()) {
                mListener.onVideoDidShow(token, placement.getPlacement());
            } else if (type.isBanner()) {
                mListener.onBannerDidShow(token, placement.getPlacement());
            } else if (isNative(type)) {
                mListener.onNativeDidShow(token, placement.getPlacement());
            }
        }
        // Analytics hears every displayed type, including types with no game callback.
        if (mListenerEx != null) {
            mListenerEx.onAdImpression(token, adInfo(placement, info));
        }
    }

    @Override
    public void onPlacementClicked(DGAdPlacement placement, DGAdInfo info) {
        String token = placement.getTokens().top();
        DGAdType type = placement.getAdtype();
        if (mListener != null) {
            if (type == DGAdType.Interstitial) {
                mListener.onInterstitialDidClick(token, placement.getPlacement());
            } else if (type.isRewardedAd()) {
                mListener.onVideoDidClick(token, placement.getPlacement());
            } else if (type == DGAdType.Bbanner) {
                mListener.onBbannerDidClick(token, placement.getPlacement());
            } else if (type.isBanner()) {
                mListener.onBannerDidClick(token, placement.getPlacement());
            } else if (isNative(type)) {
                mListener.onNativeDidClick(token, placement.getPlacement());
            }
        }
        if (mListenerEx != null) {
            mListenerEx.onAdDidClick(token, adInfo(placement, info));
        }
    }

    @Override
    public void onPlacementHidden(DGAdPlacement placement, DGAdInfo info) {
        String token = placement.getTokens().top();
        DGAdType type = placement.getAdtype();
        // Only interstitials and rewarded ads report closing to the game; analytics hears every
        // type.
        if (mListener != null) {
            if (type == DGAdType.Interstitial) {
                mListener.onInterstitialDidDismiss(token, placement.getPlacement());
            } else if (type.isRewardedAd()) {
                mListener.onVideoDidClose(token, placement.getPlacement());
            }
        }
        if (mListenerEx != null) {
            mListenerEx.onAdDidDismiss(token, adInfo(placement, info));
        }
    }

    @Override
    public void onPlacementDisplayFailed(DGAdPlacement placement, DGAdInfo info) {
        if (mListener == null) {
            return;
        }
        String token = placement.getTokens().top();
        DGAdType type = placement.getAdtype();
        // Banners and natives report a display failure through the same callbacks as a load
        // failure.
        if (type == DGAdType.Interstitial) {
            mListener.onInterstitialDidFailed(token, placement.getPlacement());
        } else if (type.isRewardedAd()) {
            mListener.onVideoDidFailToPlay(token, placement.getPlacement());
        } else if (type.isBanner()) {
            mListener.onBannerDidFailed(token, placement.getPlacement());
        } else if (isNative(type)) {
            mListener.onNativeDidFailed(token, placement.getPlacement());
        }
    }

    /**
     * The reward: TradPlus' onAdReward, not the video's end.
     */
    @Override
    public void onUserRewarded(DGAdPlacement placement, DGAdInfo info) {
        String token = placement.getTokens().top();
        if (mListener != null) {
            // The game's only reward signal; onRewardedVideoPlayCompleted below reports nothing.
            mListener.onVideoDidComplete(token, placement.getPlacement());
        }
        if (mListenerEx != null) {
            mListenerEx.onAdRewarded(token, adInfo(placement, info));
        }
    }

    @Override
    public void onPlacementRevenuePaid(DGAdPlacement placement, DGAdInfo info) {
        // The revenue event carries no token.
        if (mListenerEx != null) {
            mListenerEx.onRevenuePaid(adInfo(placement, info));
        }
    }

    /**
     * Ignored: the game hears of rewards through onUserRewarded and of showing through
     * onPlacementDisplayed.
     */
    @Override
    public void onRewardedVideoStarted(DGAdPlacement placement, DGAdInfo info) {
    }

    @Override
    public void onRewardedVideoPlayCompleted(DGAdPlacement placement, DGAdInfo info) {
    }

    /**
     * Refresh results reach neither listener.
     */
    @Override
    public void onPlacementRefreshed(DGAdPlacement placement, String info) {
    }

    @Override
    public void onPlacementDidFailToRefresh(DGAdPlacement placement, String info) {
    }

    /**
     * A filled ad as analytics reads it.
     */
    public static class AdInfo {

        public final DGAdInfo mInfo;
        /**
         * Stays empty unless adInfo() set it.
         */
        private String mPlacement = "";

        private AdInfo(DGAdInfo info) {
            mInfo = info;
        }

        public static AdInfo build(DGAdInfo info) {
            return new AdInfo(info);
        }

        /**
         * eCPM in the ad's currency.
         */
        public double getPrice() {
            return mInfo.getPrice();
        }

        public String getCurrency() {
            return mInfo.getCurrency();
        }

        public boolean isBanner() {
            return mInfo.getAdType().isBanner();
        }

        public boolean isFullScreenAd() {
            return mInfo.getAdType().isFullScreenAd();
        }

        public boolean isInterstitialAd() {
            return mInfo.getAdType() == DGAdType.Interstitial;
        }

        public boolean isRewardedAd() {
            return mInfo.getAdType().isRewardedAd();
        }

        public boolean isHighGradeAd() {
            // Only the High grade counts.
            return mInfo.getGrade() == DGAdCacheGroupGrade.High;
        }

        public boolean isFacebookAd() {
            // Lower-casing with Locale.US keeps the match independent of the device locale.
            return mInfo.getNetworkName().toLowerCase(Locale.US).contains("facebook");
        }

        /**
         * No ad network tells of subscription ads here.
         */
        public boolean getIsSubs() {
            return false;
        }

        /**
         * The type's name ("fullscreen", "rewardedvideo", "banner", ...).
         */
        public String getAdType() {
            return mInfo.getAdType().getTypeName();
        }

        public DGAdCacheGroupGrade getAdGrade() {
            return mInfo.getGrade();
        }

        public String getTransactionId() {
            return mInfo.getTransactionId();
        }

        public String getPlatform() {
            return mInfo.getPlatform();
        }

        public String getNetworkPlacementId() {
            return mInfo.getNetworkPlacementId();
        }

        /**
         * The TradPlus ad unit that filled the ad.
         */
        public String getUnitId() {
            // Empty when the original info or its unit id is null.
            return mInfo.getOriginalInfo() != null && mInfo.getOriginalInfo().tpAdUnitId != null
                    ? mInfo.getOriginalInfo().tpAdUnitId : "";
        }

        public String getPlacement() {
            return mPlacement;
        }

        public String getNetworkName() {
            return mInfo.getNetworkName();
        }
    }
}
