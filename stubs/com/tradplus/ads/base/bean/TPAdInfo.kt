// Stand-in for TradPlus's ad info (see com/tradplus/ads/open/TradPlusSdk.kt).
package com.tradplus.ads.base.bean

class TPAdInfo(@JvmField var tpAdUnitId: String?, adapter: Any?) {
    @JvmField var adSourceName: String? = "TradPlus stand-in"
    @JvmField var adSourceId: String? = ""
    @JvmField var adSourcePlacementId: String? = ""
    @JvmField var adNetworkId: String? = ""
    @JvmField var placementAdType: Int = 0
    /**
     * The ecpm is this system property, not a price from an ad network.
     */
    @JvmField var ecpm: String? = System.getProperty("tradplus.ecpm", "0")
    @JvmField var ecpmcny: String? = ecpm

    override fun toString() = "TPAdInfo(unit=$tpAdUnitId, source=$adSourceName, ecpm=$ecpm)"
}
