/*
 * Wraps one DGTradPlusBottom that loads, caches, shows and hides the bottom native ad. The height
 * comes from DGAdBottomConfig at the moment of each show. Shows are skipped while the placement is
 * disabled, but hides always go through.
 */
package com.ixnotia.admediation.placement;

import com.ixnotia.admediation.listener.DGAdPlacementListener;
import com.ixnotia.admediation.nap.DGAdBottomConfig;
import com.ixnotia.admediation.placement.tradplus.DGAdNativeBasicPlacement;
import com.ixnotia.admediation.placement.tradplus.DGTradPlusBottom;
import com.ixnotia.admediation.type.DGAdType;

/**
 * The bottom native placement over DGTradPlusBottom, at the height DGAdBottomConfig holds.
 */
public class DGAdBottomPlacement extends DGAdNativeBasicPlacement {

    private final DGTradPlusBottom mBottom;

    public DGAdBottomPlacement(String placement, String unitId, DGAdPlacementListener listener) {
        super(placement, DGAdType.Bottom, listener);
        mBottom = new DGTradPlusBottom(unitId, this, this);
    }

    @Override
    public void preload() {
        // Loads ahead of time, so hasCached can turn true before the first show.
        mBottom.preload();
    }

    @Override
    public boolean hasCached() {
        return mBottom.hasCached();
    }

    @Override
    public void showAD(boolean highly) {
        if (isEnabled()) {
            // Read at show time, so a setContainerHeight call takes effect on the next show. Until
            // it is set, the height is 0.
            mBottom.showAD(DGAdBottomConfig.getContainerHeight());
        }
    }

    @Override
    public void hideAD() {
        mBottom.hideAD();
    }
}
