package com.tinypiece.android.common.support;

/**
 * ADSupport's ad events for analytics. The String is the placement's scene token (or null).
 */
public interface AdSupportListenerEx {
    void onRevenuePaid(ADSupport.AdInfo adInfo);

    void onAdImpression(String token, ADSupport.AdInfo adInfo);

    void onAdRewarded(String token, ADSupport.AdInfo adInfo);

    void onAdDidClick(String token, ADSupport.AdInfo adInfo);

    void onAdDidDismiss(String token, ADSupport.AdInfo adInfo);
}
