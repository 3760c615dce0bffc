/*
 * Wraps one DGTradPlusBanner, which takes the unit id and the reload interval. Showing, hiding,
 * cache checks and the refresh timer all go to that banner. preload does nothing, so nothing is
 * loaded until the first show. Position and anchor are set on the banner's DGAdBannerView, which
 * getBannerView also returns.
 */
package com.ixnotia.admediation.placement;

import com.ixnotia.admediation.DGAdBannerView;
import com.ixnotia.admediation.listener.DGAdPlacementListener;
import com.ixnotia.admediation.placement.tradplus.DGAdNativeBasicPlacement;
import com.ixnotia.admediation.placement.tradplus.DGTradPlusBanner;
import com.ixnotia.admediation.type.DGAdAnchor;
import com.ixnotia.admediation.type.DGAdType;

/**
 * The banner placement over DGTradPlusBanner. Its refresh timer is the TradPlus banner itself, so
 * pausing, resuming and stopping go to the banner.
 */
public class DGAdBannerPlacement extends DGAdNativeBasicPlacement {

    private final DGTradPlusBanner mBanner;

    public DGAdBannerPlacement(String placement, String unitId, DGAdPlacementListener listener, long reloadMillis) {
        super(placement, DGAdType.Banner, listener);
        // The placement hands itself to the wrapper twice, and reloadMillis goes on to the banner.
        mBanner = new DGTradPlusBanner(unitId, reloadMillis, this, this);
    }

    /**
     * The banner loads on its first show.
     */
    @Override
    public void preload() {
    }

    @Override
    public boolean hasCached() {
        return mBanner.hasCached();
    }

    public void setPosition(boolean atTop, DGAdAnchor anchor) {
        // Position changes go to the view directly, so they work whether or not an ad is showing.
        mBanner.getDGAdBannerView().setPosition(atTop, anchor);
    }

    public DGAdBannerView getBannerView() {
        return mBanner.getDGAdBannerView();
    }

    @Override
    public void showAD(boolean highly) {
        // A disabled placement skips the show. hideAD has no such check, so a banner already on
        // screen can still be removed.
        if (isEnabled()) {
            mBanner.showAD();
        }
    }

    @Override
    public void hideAD() {
        mBanner.hideAD();
    }

    @Override
    public void pauseRefreshTimer() {
        mBanner.pauseRefreshTimer();
    }

    @Override
    public void resumeRefreshTimer() {
        mBanner.resumeRefreshTimer();
    }

    @Override
    protected void stopRefreshTimer() {
        // Stopping goes to the banner just as pausing and resuming do; the placement keeps no
        // timer of its own.
        mBanner.stopRefreshTimer();
    }
}
