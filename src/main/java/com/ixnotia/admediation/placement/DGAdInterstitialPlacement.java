/*
 * Wraps one DGTradPlusInterstitial. Loading goes through preload, and each ad is shown with the
 * scene id of the placement's current token. When an ad closes, the next one starts loading at
 * once, so the placement refills itself after every show.
 */
package com.ixnotia.admediation.placement;

import android.app.Activity;

import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.listener.DGAdPlacementListener;
import com.ixnotia.admediation.placement.tradplus.DGAdNativeBasicPlacement;
import com.ixnotia.admediation.placement.tradplus.DGTradPlusInterstitial;
import com.ixnotia.admediation.type.DGAdType;

/**
 * The interstitial placement over DGTradPlusInterstitial, shown with the scene of its token.
 */
public class DGAdInterstitialPlacement extends DGAdNativeBasicPlacement {

    private final DGTradPlusInterstitial mInterstitial;

    public DGAdInterstitialPlacement(String placement, String unitId, DGAdPlacementListener listener) {
        super(placement, DGAdType.Interstitial, listener);
        mInterstitial = new DGTradPlusInterstitial(unitId, this, this);
    }

    public void loadAd(Activity activity) {
        // Loads the same way as preload; the activity is not passed on.
        preload();
    }

    @Override
    public void preload() {
        mInterstitial.loadAd();
    }

    /**
     * The next ad is loaded as soon as this one closes.
     */
    @Override
    public void onAdHidden(DGAdInfo adInfo) {
        // The base class handles the hide before the reload begins.
        super.onAdHidden(adInfo);
        preload();
    }

    @Override
    public boolean hasCached() {
        return mInterstitial.hasCached();
    }

    @Override
    public void showAD(boolean highly) {
        // The highly flag is not used here; the scene id is the only thing sent with the show.
        mInterstitial.show(getSceneId());
    }
}
