/*
 * Serves the native ad protocol from the manager's bottom and inner placements. Availability is
 * the placement's cache, read through hasCached. Every show and hide goes to the manager first,
 * then tells NapListenerManager. That notice goes out whether or not the manager really showed
 * anything.
 */
package com.ixnotia.admediation.nap;

import com.ixnotia.admediation.DGAdMediationManager;
import com.ixnotia.admediation.common.DGAdConstant;
import com.melteno.nap.NapListenerManager;
import com.melteno.nap.NativeAdProtocol;

/**
 * NAP's implementation: the bottom and inner native ads through the manager's bottom_0 and
 * inner_0 placements. Listeners of NapListenerManager hear each show and hide.
 */
public class NapImpl implements NativeAdProtocol {

    /**
     * Single shared instance; the private constructor allows no other.
     */
    public static final NapImpl INSTANCE = new NapImpl();

    private NapImpl() {
    }

    @Override
    public boolean hasBottomAd() {
        return DGAdMediationManager.getInstance().hasCached(DGAdConstant.PLACEMENT_BOTTOM);
    }

    @Override
    public void showBottomAd(float weight) {
        // The weight goes straight to the manager, and the flag is always false here.
        DGAdMediationManager.getInstance().showBottom(DGAdConstant.PLACEMENT_BOTTOM, false, weight);
        NapListenerManager.onShowBottomAd();
    }

    @Override
    public void hideBottomAd() {
        DGAdMediationManager.getInstance().hideBottom(DGAdConstant.PLACEMENT_BOTTOM);
        NapListenerManager.onHideBottomAd();
    }

    @Override
    public boolean hasInnerAd() {
        return DGAdMediationManager.getInstance().hasCached(DGAdConstant.PLACEMENT_INNER);
    }

    @Override
    public void showInnerAd(float left, float top, float right, float bottom) {
        // The four edges go to the manager in left, top, right, bottom order.
        DGAdMediationManager.getInstance().showInner(DGAdConstant.PLACEMENT_INNER, false, left, top, right, bottom);
        NapListenerManager.onShowInnerAd();
    }

    @Override
    public void hideInnerAd() {
        DGAdMediationManager.getInstance().hideInner(DGAdConstant.PLACEMENT_INNER);
        NapListenerManager.onHideInnerAd();
    }
}
