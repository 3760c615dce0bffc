// Replacement for SolarEngine's event models (see com/reyun/solar/engine/SolarEngineManager.kt).
package com.reyun.solar.engine.infos

import org.json.JSONObject

data class SEAdImpEventModel(
    var adNetworkPlatform: String? = null,
    var mediationPlatform: String? = null,
    var adType: Int = 0,
    var adNetworkADID: String? = null,
    var ecpm: Double = 0.0,
    var currencyType: String? = null,
    private var renderSuccess: Boolean = false,
) {
    fun setRenderSuccess(on: Boolean) {
        renderSuccess = on
    }
}

data class SEAdClickEventModel(
    var adPlatform: String? = null,
    var mediationPlatform: String? = null,
    var adType: Int = 0,
    var adNetworkADID: String? = null,
)

data class SEPurchaseEventModel(
    var orderId: String? = null,
    var currencyType: String? = null,
    var payAmount: Double = 0.0,
    var payType: String? = null,
    var payStatus: Int = 0,
)

data class SECustomEventModel(var customEventName: String? = null, var customProperties: JSONObject? = null)

data class SELoginEventModel(var loginType: String? = null, var status: String? = null, var customProperties: JSONObject? = null)

data class SERegisterEventModel(var status: String? = null, var regType: String? = null)
