// Stand-in for TradPlus's native ad (see com/tradplus/ads/open/TradPlusSdk.kt): shows the renderer's own layout
// in the container, then reports the impression.
package com.tradplus.ads.open.nativead

import android.app.Activity
import android.view.ViewGroup
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView
import com.tradplus.ads.base.bean.TPBaseAd
import com.tradplus.ads.mgr.nativead.TPNativeAdRenderImpl
import com.tradplus.ads.open.StandInAd

class TPNative(activity: Activity?, unitId: String?) {
    private val ad = StandInAd(unitId)
    private var listener: NativeAdListener? = null
    val customParams = HashMap<String, Any?>()

    fun setAdListener(listener: NativeAdListener?) {
        this.listener = listener
    }

    fun setCustomParams(params: Map<String, Any?>) {
        customParams.putAll(params)
    }

    fun isReady() = ad.ready

    fun loadAd() = ad.load { listener?.onAdLoaded(it, TPBaseAd()) }

    fun showAd(container: ViewGroup, render: TPNativeAdRenderImpl, sceneId: String?) {
        if (!ad.ready) return
        ad.ready = false
        val info = ad.info()
        // The renderer gets an empty TPNativeAdView, so no title, image or icon is filled in,
        // unlike a real ad's assets.
        val view = render.renderAdView(TPNativeAdView()) ?: return
        view.setOnClickListener { listener?.onAdClicked(info) }
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        listener?.onAdImpression(info)
    }
}
