/*
 * Wraps a TradPlus rewarded video for one ad unit and turns its callbacks into
 * DGAdRewardedVideoListener and DGAdRevenueListener events tagged as RewardedVideo. The
 * constructor creates the SDK object and registers this instance as its listener, so loadAd and
 * show drive the SDK and all results arrive through the overrides. Compared with the interstitial
 * wrapper, it also forwards reward grants and video start and completion. Callers load, check
 * hasCached, then show.
 */
package com.ixnotia.admediation.placement.tradplus;

import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.listener.DGAdRevenueListener;
import com.ixnotia.admediation.listener.DGAdRewardedVideoListener;
import com.ixnotia.admediation.type.DGAdType;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

public class DGTradPlusRewardedVideo implements RewardAdListener {

    public static final String TAG = "DGTradPlusRewardedVideo";

    /**
     * This listener type carries extra reward and video events. Like the revenue listener it may
     * be null, and each callback checks it before forwarding.
     */
    private final DGAdRewardedVideoListener mListener;
    private final DGAdRevenueListener mRevenueListener;


    private final TPReward mTPReward;

    public DGTradPlusRewardedVideo(final String adUnitId,
                                   final DGAdRewardedVideoListener listener,
                                   final DGAdRevenueListener revenueListener) {

        this.mListener = listener;
        this.mRevenueListener = revenueListener;

        // The activity is captured once here, whereas show looks it up again at show time.
        mTPReward = new TPReward(DGAdUtils.getActivity(), adUnitId);

        // Registering here is what routes load, show, reward and video callbacks into the methods
        // below.
        mTPReward.setAdListener(this);
    }


    public DGAdRewardedVideoListener getListener() {
        return this.mListener;
    }

    public boolean hasCached() {
        return mTPReward.isReady();
    }

    public void loadAd() {
        mTPReward.loadAd();
    }

    public void show(String sceneId) {
        // If no ad is ready the SDK is not asked to show. A display failure is reported
        // immediately, with null ad info.
        if(mTPReward.isReady())
            mTPReward.showAd(DGAdUtils.getActivity(), sceneId);
        else if (this.getListener() != null) {
            this.getListener().onAdDisplayFailed(DGAdInfo.buildAdInfo(null, DGAdType.RewardedVideo));
        }
    }

    @Override
    public void onAdLoaded(TPAdInfo tpAdInfo) {
        DGAdLog.d("%s onAdLoaded:%s", TAG, tpAdInfo.toString());
        if (this.getListener() != null) {
            this.getListener().onAdLoaded(DGAdInfo.buildAdInfo(tpAdInfo, DGAdType.RewardedVideo));
        }
    }

    @Override
    public void onAdClicked(TPAdInfo tpAdInfo) {
        DGAdLog.d("%s onAdClicked:%s", TAG, tpAdInfo.toString());
        if (this.getListener() != null) {
            this.getListener().onAdClicked(DGAdInfo.buildAdInfo(tpAdInfo, DGAdType.RewardedVideo));
        }
    }

    @Override
    public void onAdImpression(TPAdInfo tpAdInfo) {
        DGAdLog.d("%s onAdImpression:%s", TAG, tpAdInfo.toString());
        if (mRevenueListener != null) {
            // Revenue is reported before display, both from the same impression callback.
            mRevenueListener.onAdRevenuePaid(DGAdInfo.buildAdInfo(tpAdInfo, DGAdType.RewardedVideo));
        }
        if (this.getListener() != null) {
            this.getListener().onAdDisplayed(DGAdInfo.buildAdInfo(tpAdInfo, DGAdType.RewardedVideo));
        }
    }

    @Override
    public void onAdFailed(TPAdError tpAdError) {
        DGAdLog.d("%s onAdFailed:%s", TAG, tpAdError.toString());
        if (mListener != null) {
            // The listener gets no ad info for load failures; the TPAdError is only logged.
            mListener.onAdLoadFailed(DGAdInfo.buildAdInfo(null, DGAdType.RewardedVideo));
        }
    }

    @Override
    public void onAdClosed(TPAdInfo tpAdInfo) {
        DGAdLog.d("%s onAdClosed:%s", TAG, tpAdInfo.toString());
        if (this.getListener() != null) {
            this.getListener().onAdHidden(DGAdInfo.buildAdInfo(tpAdInfo, DGAdType.RewardedVideo));
        }
    }

    @Override
    public void onAdReward(TPAdInfo tpAdInfo) {
        DGAdLog.d("%s onAdReward:%s", TAG, tpAdInfo.toString());
        if (this.getListener() != null) {
            // The reward grant is forwarded as its own event and is separate from onAdHidden, so
            // reward handling does not depend on the ad being closed.
            this.getListener().onUserRewarded(DGAdInfo.buildAdInfo(tpAdInfo, DGAdType.RewardedVideo));
        }
    }

    @Override
    public void onAdVideoStart(TPAdInfo tpAdInfo) {
        DGAdLog.d("%s onAdVideoStart:%s", TAG, tpAdInfo.toString());
        if (this.getListener() != null) {
            // Video start and end map to the listener's started and completed events.
            this.getListener().onRewardedVideoStarted(DGAdInfo.buildAdInfo(tpAdInfo, DGAdType.RewardedVideo));
        }
    }

    @Override
    public void onAdVideoEnd(TPAdInfo tpAdInfo) {
        DGAdLog.d("%s onAdVideoEnd:%s", TAG, tpAdInfo.toString());
        if (this.getListener() != null) {
            this.getListener().onRewardedVideoCompleted(DGAdInfo.buildAdInfo(tpAdInfo, DGAdType.RewardedVideo));
        }
    }

    @Override
    public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
        // Unlike the interstitial wrapper, the error rather than the ad info is logged. It is
        // still reported as a display failure.
        DGAdLog.d("%s onAdVideoError:%s", TAG, tpAdError.toString());
        if (this.getListener() != null) {
            this.getListener().onAdDisplayFailed(DGAdInfo.buildAdInfo(tpAdInfo, DGAdType.RewardedVideo));
        }
    }
}
