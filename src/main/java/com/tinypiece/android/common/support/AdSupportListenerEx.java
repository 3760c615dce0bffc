package com.tinypiece.android.common.support;

/**
 * ADSupport's ad events for analytics. The String is the placement's scene token (or null).
 */
public interface AdSupportListenerEx {
    void onRevenuePaid(ADSupport.AdInfo adInfo);

    void onAdImpression(String placement, ADSupport.AdInfo adInfo);

    void onAdRewarded(String placement, ADSupport.AdInfo adInfo);

    void onAdDidClick(String placement, ADSupport.AdInfo adInfo);

    void onAdDidDismiss(String placement, ADSupport.AdInfo adInfo);
}
