// Stand-in for TradPlus's banner listener (see com/tradplus/ads/open/TradPlusSdk.kt).
package com.tradplus.ads.open.banner

import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo

open class BannerAdListener {
    open fun onAdLoaded(info: TPAdInfo) {}
    /**
     * The stubs never call this, because no stub load fails.
     */
    open fun onAdLoadFailed(error: TPAdError) {}
    open fun onAdImpression(info: TPAdInfo) {}
    open fun onAdClicked(info: TPAdInfo) {}
    open fun onAdShowFailed(error: TPAdError, info: TPAdInfo) {}
    open fun onAdClosed(info: TPAdInfo) {}
}
