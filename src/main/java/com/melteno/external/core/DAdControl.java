/*
 * Holds one process-wide wrapper per ad format (banner, interstitial, rewarded) and lets host code
 * plug a provider into each. The wrappers are created once at class load and never replaced, so
 * the setters only rebind a provider inside the existing wrapper, and each getter hands back that
 * same object typed as the format's control interface.
 */
package com.melteno.external.core;

import com.melteno.external.core.ad.DBannerAdControl;
import com.melteno.external.core.ad.DInterstitialAdControl;
import com.melteno.external.core.ad.DRewardedAdControl;
import com.melteno.external.core.p.DBannerAdProvider;
import com.melteno.external.core.p.DInterstitialAdProvider;
import com.melteno.external.core.p.DRewardedAdProvider;
import com.melteno.external.core.wrapper.DBannerAdControlWrapper;
import com.melteno.external.core.wrapper.DInterstitialAdControlWrapper;
import com.melteno.external.core.wrapper.DRewardedAdControlWrapper;

public class DAdControl {

    /**
     * Because this instance is final and shared, a control obtained from getBannerControl before
     * setBannerAdControlImpl is called is the same object that later receives the provider.
     */
    private static final DBannerAdControlWrapper bannerAdControlImpl = new DBannerAdControlWrapper();
    private static final DInterstitialAdControlWrapper interstitialAdControlImpl = new DInterstitialAdControlWrapper();
    private static final DRewardedAdControlWrapper rewardedAdControlImpl = new DRewardedAdControlWrapper();

    public static void setBannerAdControlImpl(DBannerAdProvider adControlImpl) {
        bannerAdControlImpl.bind(adControlImpl);
    }

    public static void setInterstitialAdControlImpl(DInterstitialAdProvider adControlImpl) {
        interstitialAdControlImpl.bind(adControlImpl);
    }

    public static void setRewardedAdControlImpl(DRewardedAdProvider adControlImpl) {
        rewardedAdControlImpl.bind(adControlImpl);
    }

    public static DBannerAdControl getBannerControl() {
        return bannerAdControlImpl;
    }

    public static DInterstitialAdControl getInterstitialControl() {
        return interstitialAdControlImpl;
    }

    public static DRewardedAdControl getRewardedControl() {
        return rewardedAdControlImpl;
    }

}
