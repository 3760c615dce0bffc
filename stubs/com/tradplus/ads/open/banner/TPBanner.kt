// Stand-in for TradPlus's banner view (see com/tradplus/ads/open/TradPlusSdk.kt): a loaded banner is a plain
// coloured strip; it reports loaded, then its impression.
package com.tradplus.ads.open.banner

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tradplus.ads.open.StandInAd

class TPBanner(private val activity: Activity) : FrameLayout(activity) {
    private var listener: BannerAdListener? = null
    val customParams = HashMap<String, Any?>()

    fun setCustomParams(params: Map<String, Any?>) {
        customParams.putAll(params)
    }

    fun setAdListener(listener: BannerAdListener?) {
        this.listener = listener
    }

    /**
     * Each load fills after 500 ms and never fails or contacts a server, unlike the real banner.
     */
    fun loadAd(unitId: String?) {
        val ad = StandInAd(unitId)
        ad.load { info ->
            removeAllViews()
            val strip = StandInAd.plainView(activity, "banner ad (stand-in)", Color.rgb(30, 110, 60))
            strip.setOnClickListener { listener?.onAdClicked(info) }
            addView(strip, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            listener?.onAdLoaded(info)
            listener?.onAdImpression(info)
        }
    }
}
