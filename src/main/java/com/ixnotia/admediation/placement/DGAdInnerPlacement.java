/*
 * Wraps one DGTradPlusInner for the inner native ad. Each show reads its rectangle from
 * DGAdInnerConfig at that moment. Shows are skipped while disabled, but hides always go through.
 */
package com.ixnotia.admediation.placement;

import com.ixnotia.admediation.listener.DGAdPlacementListener;
import com.ixnotia.admediation.nap.DGAdInnerConfig;
import com.ixnotia.admediation.placement.tradplus.DGAdNativeBasicPlacement;
import com.ixnotia.admediation.placement.tradplus.DGTradPlusInner;
import com.ixnotia.admediation.type.DGAdType;

/**
 * The inner native placement over DGTradPlusInner, in the rectangle DGAdInnerConfig holds.
 */
public class DGAdInnerPlacement extends DGAdNativeBasicPlacement {

    private final DGTradPlusInner mInner;

    public DGAdInnerPlacement(String placement, String unitId, DGAdPlacementListener listener) {
        super(placement, DGAdType.Inner, listener);
        mInner = new DGTradPlusInner(unitId, this, this);
    }

    @Override
    public void preload() {
        mInner.preload();
    }

    @Override
    public boolean hasCached() {
        return mInner.hasCached();
    }

    @Override
    public void showAD(boolean highly) {
        if (isEnabled()) {
            // Before any setContainerBounds call this is four zeros. A call such as (0.1, 0.2,
            // 0.9, 0.8) gives {0.1, 0.2, 0.9, 0.8}.
            float[] bounds = DGAdInnerConfig.getContainerBounds();
            // The indices follow setContainerBounds: 0 left, 1 top, 2 right, 3 bottom.
            mInner.showAD(bounds[0], bounds[1], bounds[2], bounds[3]);
        }
    }

    @Override
    public void hideAD() {
        mInner.hideAD();
    }
}
