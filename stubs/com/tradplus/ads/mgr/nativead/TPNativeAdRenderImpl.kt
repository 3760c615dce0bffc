// Stand-in for TradPlus's native renderer base (see com/tradplus/ads/open/TradPlusSdk.kt): the ad view is the
// layout it was built with.
package com.tradplus.ads.mgr.nativead

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView

open class TPNativeAdRenderImpl(context: Context, private val adLayout: ViewGroup) {
    var callToActionView: View? = null
        private set

    open fun renderAdView(nativeAdView: TPNativeAdView): ViewGroup? = createAdLayoutView()

    open fun createAdLayoutView(): ViewGroup? = adLayout

    fun setCallToActionView(view: View?, clickable: Boolean) {
        callToActionView = view
    }
}
