// Stand-in for TradPlus's native ad assets (see com/tradplus/ads/open/TradPlusSdk.kt): a plain ad has no download button.
package com.tradplus.ads.base.adapter.nativead

import android.view.View

class TPNativeAdView {
    fun getAppDownloadButton(): View? = null
}
