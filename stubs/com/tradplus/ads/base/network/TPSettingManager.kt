// Stand-in for TradPlus's setting manager (see com/tradplus/ads/open/TradPlusSdk.kt): keeps the settings it is given.
package com.tradplus.ads.base.network

class TPSettingManager private constructor() {
    val settings = HashMap<String, Any?>()

    fun setSettingDataParam(map: Map<String, Any?>) {
        settings.putAll(map)
    }

    companion object {
        private val instance = TPSettingManager()
        @JvmStatic fun getInstance() = instance
    }
}
