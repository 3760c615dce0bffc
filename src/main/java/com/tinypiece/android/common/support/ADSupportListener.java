/*
 * ADSupport calls these from its placement event handlers, choosing a method by the placement's ad
 * type; a type matching no branch gets no call.
 */
package com.tinypiece.android.common.support;

/**
 * ADSupport's ad events for the game. event is the placement's scene token (or null), eventCode
 * the placement's name.
 */
public interface ADSupportListener {
    void onInterstitialDidShow(String event, String eventCode);

    void onInterstitialDidLoad(String event, String eventCode);

    void onInterstitialDidFailed(String event, String eventCode);

    void onInterstitialDidClick(String event, String eventCode);

    /**
     * Closing of a rewarded ad arrives as onVideoDidClose instead.
     */
    void onInterstitialDidDismiss(String event, String eventCode);

    /**
     * Fired from the manager's init success, with no token.
     */
    void onAdMediationDidLaunch();

    void onVideoDidLoad(String event, String eventCode);

    void onVideoDidShow(String event, String eventCode);

    void onVideoDidFailToPlay(String event, String eventCode);

    /**
     * The user earned the reward.
     */
    void onVideoDidComplete(String event, String eventCode);

    void onVideoDidClick(String event, String eventCode);

    void onVideoDidClose(String event, String eventCode);

    void onBannerDidLoad(String event, String eventCode);

    void onBannerDidShow(String event, String eventCode);

    /**
     * Carries both load and display failures of banners.
     */
    void onBannerDidFailed(String event, String eventCode);

    void onBannerDidClick(String event, String eventCode);

    void onNativeDidFailed(String event, String eventCode);

    void onNativeDidLoad(String event, String eventCode);

    void onNativeDidShow(String event, String eventCode);

    void onNativeDidClick(String event, String eventCode);

    /**
     * Only the click has a Bbanner-specific method.
     */
    void onBbannerDidClick(String event, String eventCode);
}
