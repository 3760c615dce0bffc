// Stand-in for TradPlus's segment parameters (see com/tradplus/ads/open/TradPlusSdk.kt): keeps what it is given.
package com.tradplus.ads.base.util

object SegmentUtils {
    val global = HashMap<String, String>()
    val placements = HashMap<String, Map<String, String>>()

    @JvmStatic fun initCustomMap(map: HashMap<String, String>) {
        global.putAll(map)
    }

    @JvmStatic fun initPlacementCustomMap(placementId: String, map: HashMap<String, String>) {
        placements[placementId] = HashMap(map)
    }
}
