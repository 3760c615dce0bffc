/*
 * Callbacks for a placement's whole life: load, display, click, revenue, hide and reward. Each one
 * gets the placement that raised it. Refresh results carry a String rather than a DGAdInfo.
 */
package com.ixnotia.admediation.listener;

import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.DGAdPlacement;

/**
 * Events of a placement, with the placement that raised them.
 */
public interface DGAdPlacementListener {
    void onPlacementClicked(DGAdPlacement placement, DGAdInfo info);

    void onPlacementRevenuePaid(DGAdPlacement placement, DGAdInfo info);

    void onPlacementLoaded(DGAdPlacement placement, DGAdInfo info);

    void onPlacementLoadFailed(DGAdPlacement placement, DGAdInfo info);

    void onPlacementDisplayed(DGAdPlacement placement, DGAdInfo info);

    /**
     * The only two events whose second argument is text instead of a DGAdInfo.
     */
    void onPlacementRefreshed(DGAdPlacement placement, String info);

    void onPlacementDidFailToRefresh(DGAdPlacement placement, String info);

    void onPlacementHidden(DGAdPlacement placement, DGAdInfo info);

    void onPlacementDisplayFailed(DGAdPlacement placement, DGAdInfo info);

    void onRewardedVideoStarted(DGAdPlacement placement, DGAdInfo info);

    void onRewardedVideoPlayCompleted(DGAdPlacement placement, DGAdInfo info);

    void onUserRewarded(DGAdPlacement placement, DGAdInfo info);
}
