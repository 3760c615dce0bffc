package com.ixnotia.admediation.listener;

import com.ixnotia.admediation.DGAdInfo;

/**
 * The rewarded unit's events: the reward itself comes only through onUserRewarded.
 */
public interface DGAdRewardedVideoListener extends DGAdListener {
    void onUserRewarded(DGAdInfo adInfo);

    void onRewardedVideoStarted(DGAdInfo adInfo);

    void onRewardedVideoCompleted(DGAdInfo adInfo);
}
