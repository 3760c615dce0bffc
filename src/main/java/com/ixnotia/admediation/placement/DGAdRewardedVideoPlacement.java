/*
 * Wraps one DGTradPlusRewardedVideo and also listens for its reward events. Loading goes through
 * preload. Each show carries the scene id of the current token, and a closed ad triggers loading
 * the next one. The started, completed and rewarded events go to the placement listener along with
 * this placement. Reward code should rely on onUserRewarded, since completion is reported
 * separately.
 */
package com.ixnotia.admediation.placement;

import android.app.Activity;

import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.listener.DGAdPlacementListener;
import com.ixnotia.admediation.listener.DGAdRewardedVideoListener;
import com.ixnotia.admediation.placement.tradplus.DGAdNativeBasicPlacement;
import com.ixnotia.admediation.placement.tradplus.DGTradPlusRewardedVideo;
import com.ixnotia.admediation.type.DGAdType;

/**
 * The rewarded placement over DGTradPlusRewardedVideo, shown with the scene of its token. The
 * video's end is reported as onRewardedVideoPlayCompleted; the reward only as onUserRewarded.
 */
public class DGAdRewardedVideoPlacement extends DGAdNativeBasicPlacement implements DGAdRewardedVideoListener {

    private final DGTradPlusRewardedVideo mRewardedVideo;

    public DGAdRewardedVideoPlacement(String placement, String unitId, DGAdPlacementListener listener) {
        super(placement, DGAdType.RewardedVideo, listener);
        // The wrapper takes this placement twice; here that includes the DGAdRewardedVideoListener
        // role.
        mRewardedVideo = new DGTradPlusRewardedVideo(unitId, this, this);
    }

    public void loadAd(Activity activity) {
        // Same as preload; the activity is ignored.
        preload();
    }

    @Override
    public void preload() {
        mRewardedVideo.loadAd();
    }

    /**
     * The next ad is loaded as soon as this one closes.
     */
    @Override
    public void onAdHidden(DGAdInfo adInfo) {
        // The base hide handling runs first, and then the next video is requested.
        super.onAdHidden(adInfo);
        preload();
    }

    @Override
    public boolean hasCached() {
        return mRewardedVideo.hasCached();
    }

    @Override
    public void showAD(boolean highly) {
        mRewardedVideo.show(getSceneId());
    }

    @Override
    public void onUserRewarded(DGAdInfo adInfo) {
        // Each relay checks for a null listener, so a placement built without one drops these
        // events.
        if (getListener() != null) {
            getListener().onUserRewarded(this, adInfo);
        }
    }

    @Override
    public void onRewardedVideoStarted(DGAdInfo adInfo) {
        if (getListener() != null) {
            getListener().onRewardedVideoStarted(this, adInfo);
        }
    }

    @Override
    public void onRewardedVideoCompleted(DGAdInfo adInfo) {
        if (getListener() != null) {
            // The name changes here: the unit's onRewardedVideoCompleted reaches the listener as
            // onRewardedVideoPlayCompleted, which is not a reward.
            getListener().onRewardedVideoPlayCompleted(this, adInfo);
        }
    }
}
