// Stand-in for TradPlus's ad error (see com/tradplus/ads/open/TradPlusSdk.kt).
package com.tradplus.ads.base.bean

class TPAdError(private val code: Int, private val msg: String) {
    fun getErrorCode() = code
    fun getErrorMsg() = msg
    override fun toString() = "TPAdError($code, $msg)"
}
