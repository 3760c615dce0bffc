// Stand-in for TradPlus's interstitial listener (see com/tradplus/ads/open/TradPlusSdk.kt).
package com.tradplus.ads.open.interstitial

import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo

interface InterstitialAdListener {
    fun onAdLoaded(info: TPAdInfo)
    /**
     * The stubs never call this, because every stub load succeeds.
     */
    fun onAdFailed(error: TPAdError)
    fun onAdImpression(info: TPAdInfo)
    fun onAdClicked(info: TPAdInfo)
    fun onAdClosed(info: TPAdInfo)
    fun onAdVideoError(info: TPAdInfo, error: TPAdError)
    fun onAdVideoStart(info: TPAdInfo)
    fun onAdVideoEnd(info: TPAdInfo)
}
