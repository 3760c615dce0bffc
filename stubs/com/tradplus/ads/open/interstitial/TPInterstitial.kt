// Stand-in for TradPlus's interstitial (see com/tradplus/ads/open/TradPlusSdk.kt): shows a plain full-screen view;
// impression, video start and end when shown, closed when tapped.
package com.tradplus.ads.open.interstitial

import android.app.Activity
import com.tradplus.ads.open.StandInAd

class TPInterstitial(activity: Activity?, unitId: String?) {
    private val ad = StandInAd(unitId)
    private var listener: InterstitialAdListener? = null

    fun setAdListener(listener: InterstitialAdListener?) {
        this.listener = listener
    }

    fun isReady() = ad.ready

    fun loadAd() = ad.load { listener?.onAdLoaded(it) }

    fun showAd(activity: Activity, sceneId: String?) {
        if (!ad.ready) return
        ad.showFullScreen(activity, "interstitial", {
            listener?.onAdImpression(it)
            listener?.onAdVideoStart(it)
            listener?.onAdVideoEnd(it)
        }, { listener?.onAdClosed(it) })
    }
}
