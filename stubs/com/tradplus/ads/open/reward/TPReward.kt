// Stand-in for TradPlus's rewarded video (see com/tradplus/ads/open/TradPlusSdk.kt): shows a plain full-screen view;
// impression, video start, video end and reward when shown, closed when tapped.
package com.tradplus.ads.open.reward

import android.app.Activity
import com.tradplus.ads.open.StandInAd

class TPReward(activity: Activity?, unitId: String?) {
    private val ad = StandInAd(unitId)
    private var listener: RewardAdListener? = null

    fun setAdListener(listener: RewardAdListener?) {
        this.listener = listener
    }

    fun isReady() = ad.ready

    fun loadAd() = ad.load { listener?.onAdLoaded(it) }

    fun showAd(activity: Activity, sceneId: String?) {
        if (!ad.ready) return
        ad.showFullScreen(activity, "rewarded", {
            listener?.onAdImpression(it)
            listener?.onAdVideoStart(it)
            listener?.onAdVideoEnd(it)
            listener?.onAdReward(it)
        }, { listener?.onAdClosed(it) })
    }
}
