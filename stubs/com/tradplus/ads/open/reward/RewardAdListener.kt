// Stand-in for TradPlus's rewarded-video listener (see com/tradplus/ads/open/TradPlusSdk.kt).
package com.tradplus.ads.open.reward

import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo

interface RewardAdListener {
    fun onAdLoaded(info: TPAdInfo)
    fun onAdClicked(info: TPAdInfo)
    fun onAdImpression(info: TPAdInfo)
    fun onAdFailed(error: TPAdError)
    fun onAdClosed(info: TPAdInfo)
    fun onAdReward(info: TPAdInfo)
    fun onAdVideoStart(info: TPAdInfo)
    fun onAdVideoEnd(info: TPAdInfo)
    fun onAdVideoError(info: TPAdInfo, error: TPAdError)
}
