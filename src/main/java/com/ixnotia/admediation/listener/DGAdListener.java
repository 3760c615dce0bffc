package com.ixnotia.admediation.listener;

import com.ixnotia.admediation.DGAdInfo;

/**
 * Events of one ad unit, raised by the DGTradPlus* wrappers.
 */
public interface DGAdListener {
    void onAdLoaded(DGAdInfo adInfo);

    void onAdLoadFailed(DGAdInfo adInfo);

    void onAdClicked(DGAdInfo adInfo);

    void onAdDisplayed(DGAdInfo adInfo);

    void onAdHidden(DGAdInfo adInfo);

    void onAdDisplayFailed(DGAdInfo adInfo);
}
