/*
 * Receives ad and revenue callbacks as a DGAdListener and DGAdRevenueListener, and forwards each
 * one to the placement listener returned by getListener(). It passes itself along so the receiver
 * can tell which placement fired. Every forward is skipped when no placement listener is set.
 * Subclasses decide how ads are preloaded and when one counts as cached.
 */
package com.ixnotia.admediation.placement.tradplus;

import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.DGAdPlacement;
import com.ixnotia.admediation.listener.DGAdListener;
import com.ixnotia.admediation.listener.DGAdPlacementListener;
import com.ixnotia.admediation.listener.DGAdRevenueListener;
import com.ixnotia.admediation.type.DGAdType;

public abstract class DGAdNativeBasicPlacement extends DGAdPlacement implements DGAdListener, DGAdRevenueListener {

    public DGAdNativeBasicPlacement(String adId, DGAdType adType, DGAdPlacementListener adPlacementListener) {
        super(adId, adType, adPlacementListener);
    }

    public abstract void preload();

    /**
     * @return 已缓存
     */
    @Override
    public abstract boolean hasCached();

    /**
     * Empties the token collection kept by the DGAdPlacement base, leaving the listener and the
     * placement's identity untouched.
     */
    public void cleanAd() {
        getTokens().clear();
    }

    /**
     * Revenue reports go to the same placement listener as the other callbacks, through
     * onPlacementRevenuePaid.
     */
    @Override
    public void onAdRevenuePaid(DGAdInfo adInfo) {
        if (getListener() != null) {
            getListener().onPlacementRevenuePaid(this, adInfo);
        }
    }

    @Override
    public void onAdLoaded(DGAdInfo adInfo) {
        if (getListener() != null) {
            getListener().onPlacementLoaded(this, adInfo);
        }
    }

    @Override
    public void onAdLoadFailed(DGAdInfo adInfo) {
        if (getListener() != null) {
            getListener().onPlacementLoadFailed(this, adInfo);
        }
    }

    @Override
    public void onAdClicked(DGAdInfo adInfo) {
        if (getListener() != null) {
            getListener().onPlacementClicked(this, adInfo);
        }
    }

    @Override
    public void onAdDisplayed(DGAdInfo adInfo) {
        if (getListener() != null) {
            getListener().onPlacementDisplayed(this, adInfo);
        }
    }

    @Override
    public void onAdHidden(DGAdInfo adInfo) {
        if (getListener() != null) {
            getListener().onPlacementHidden(this, adInfo);
        }
    }

    @Override
    public void onAdDisplayFailed(DGAdInfo adInfo) {
        if (getListener() != null) {
            getListener().onPlacementDisplayFailed(this, adInfo);
        }
    }
}
