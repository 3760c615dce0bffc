// Stand-in for TradPlus's native listener (see com/tradplus/ads/open/TradPlusSdk.kt).
package com.tradplus.ads.open.nativead

import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.base.bean.TPBaseAd

open class NativeAdListener {
    open fun onAdLoaded(info: TPAdInfo, ad: TPBaseAd) {}
    open fun onAdClicked(info: TPAdInfo) {}
    open fun onAdImpression(info: TPAdInfo) {}
    open fun onAdShowFailed(error: TPAdError, info: TPAdInfo) {}
    /**
     * The stubs never call this, because every stub load succeeds.
     */
    open fun onAdLoadFailed(error: TPAdError) {}
    open fun onAdClosed(info: TPAdInfo) {}
    open fun onAdVideoStart(info: TPAdInfo) {}
    open fun onAdVideoEnd(info: TPAdInfo) {}
}
