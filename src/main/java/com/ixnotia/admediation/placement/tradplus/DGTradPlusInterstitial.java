/*
 * Wraps a TradPlus interstitial for one ad unit and turns its callbacks into DGAdListener and
 * DGAdRevenueListener events tagged as Interstitial. The constructor creates the SDK object and
 * registers this instance as its listener. After that, loadAd and show drive the SDK, and every
 * result comes back through the overridden callbacks below. Callers are expected to load first,
 * then check hasCached, then call show.
 */
package com.ixnotia.admediation.placement.tradplus;

import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.listener.DGAdListener;
import com.ixnotia.admediation.listener.DGAdRevenueListener;
import com.ixnotia.admediation.type.DGAdType;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;

public class DGTradPlusInterstitial implements InterstitialAdListener {

    public static final String TAG = "DGTradPlusInterstitial";

    /**
     * Either listener may be null. Each callback checks before forwarding, so a null listener just
     * drops those events.
     */
    private final DGAdListener mListener;
    private final DGAdRevenueListener mRevenueListener;


    private final TPInterstitial mTPInterstitial;

    public DGTradPlusInterstitial(final String adUnitId,
                                  final DGAdListener listener,
                                  final DGAdRevenueListener revenueListener) {

        this.mListener = listener;
        this.mRevenueListener = revenueListener;

        // The SDK object is bound to the activity current at construction, while show passes
        // whatever activity is current at show time.
        mTPInterstitial = new TPInterstitial(DGAdUtils.getActivity(), adUnitId);

        // Without this registration none of the overrides below would be called, and load or show
        // results would be lost.
        mTPInterstitial.setAdListener(this);
    }


    public DGAdListener getListener() {
        return this.mListener;
    }

    public boolean hasCached() {
        return mTPInterstitial.isReady();
    }

    public void show(String sceneId) {
        // When nothing is ready, no show is attempted. The failure is reported at once, with null
        // given to buildAdInfo because there is no SDK ad info.
        if (mTPInterstitial.isReady())
            mTPInterstitial.showAd(DGAdUtils.getActivity(), sceneId);
        else if (this.getListener() != null) {
            this.getListener().onAdDisplayFailed(DGAdInfo.buildAdInfo(null, DGAdType.Interstitial));
        }
    }

    public void loadAd() {
        mTPInterstitial.loadAd();
    }


    @Override
    public void onAdLoaded(TPAdInfo tpAdInfo) {
        DGAdLog.d("%s onAdLoaded:%s", TAG, tpAdInfo.toString());
        if (this.getListener() != null) {
            this.getListener().onAdLoaded(DGAdInfo.buildAdInfo(tpAdInfo, DGAdType.Interstitial));
        }
    }

    @Override
    public void onAdFailed(TPAdError tpAdError) {
        DGAdLog.d("%s onAdFailed:%s", TAG, tpAdError.toString());
        // Load failures carry no ad info. The SDK error only reaches the log and is not passed to
        // the listener.
        if (mListener != null) {
            mListener.onAdLoadFailed(DGAdInfo.buildAdInfo(null, DGAdType.Interstitial));
        }
    }

    @Override
    public void onAdImpression(TPAdInfo tpAdInfo) {
        DGAdLog.d("%s onAdImpression:%s", TAG, tpAdInfo.toString());
        // One impression produces two events: revenue first, then display.
        if (mRevenueListener != null) {
            mRevenueListener.onAdRevenuePaid(DGAdInfo.buildAdInfo(tpAdInfo, DGAdType.Interstitial));
        }
        if (this.getListener() != null) {
            this.getListener().onAdDisplayed(DGAdInfo.buildAdInfo(tpAdInfo, DGAdType.Interstitial));
        }
    }

    @Override
    public void onAdClicked(TPAdInfo tpAdInfo) {
        DGAdLog.d("%s onAdClicked:%s", TAG, tpAdInfo.toString());
        if (this.getListener() != null) {
            this.getListener().onAdClicked(DGAdInfo.buildAdInfo(tpAdInfo, DGAdType.Interstitial));
        }
    }

    @Override
    public void onAdClosed(TPAdInfo tpAdInfo) {
        DGAdLog.d("%s onAdClosed:%s", TAG, tpAdInfo.toString());
        if (this.getListener() != null) {
            // Closing the ad is reported to the listener as onAdHidden.
            this.getListener().onAdHidden(DGAdInfo.buildAdInfo(tpAdInfo, DGAdType.Interstitial));
        }
    }

    @Override
    public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
        // A video playback error is reported as a display failure. The ad info is logged here, not
        // the error itself.
        DGAdLog.d("%s onAdVideoError:%s", TAG, tpAdInfo.toString());
        if (this.getListener() != null) {
            this.getListener().onAdDisplayFailed(DGAdInfo.buildAdInfo(tpAdInfo, DGAdType.Interstitial));
        }
    }

    @Override
    public void onAdVideoStart(TPAdInfo tpAdInfo) {
        // Video start and end are only logged; interstitials raise no listener event for them.
        DGAdLog.d("%s onAdVideoStart:%s", TAG, tpAdInfo.toString());
    }

    @Override
    public void onAdVideoEnd(TPAdInfo tpAdInfo) {
        DGAdLog.d("%s onAdVideoEnd:%s", TAG, tpAdInfo.toString());
    }
}
