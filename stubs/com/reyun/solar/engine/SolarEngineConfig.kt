// Replacement for SolarEngine's settings and callbacks (see SolarEngineManager.kt).
package com.reyun.solar.engine

import org.json.JSONObject

class SolarEngineConfig private constructor(val settings: Map<String, Boolean>) {
    var attributionListener: OnAttributionListener? = null
        private set

    /**
     * The listener is only stored; nothing in these stubs calls it, while the real SDK reports
     * attribution results to it.
     */
    fun setOnAttributionListener(listener: OnAttributionListener?) {
        attributionListener = listener
    }

    class Builder {
        private val settings = LinkedHashMap<String, Boolean>()

        fun logEnabled() = apply { settings["log"] = true }
        fun isDebugModel(on: Boolean) = apply { settings["debug"] = on }
        fun adUserDataEnabled(on: Boolean) = apply { settings["adUserData"] = on }
        fun adPersonalizationEnabled(on: Boolean) = apply { settings["adPersonalization"] = on }
        fun isGDPRArea(on: Boolean) = apply { settings["gdprArea"] = on }
        fun isOAIDEnabled(on: Boolean) = apply { settings["oaid"] = on }
        fun isImeiEnabled(on: Boolean) = apply { settings["imei"] = on }
        fun isAndroidIDEnabled(on: Boolean) = apply { settings["androidId"] = on }
        fun build() = SolarEngineConfig(settings)
    }
}

interface OnInitializationCallback {
    fun onInitializationCompleted(code: Int)
}

interface OnAttributionListener {
    fun onAttributionSuccess(attribution: JSONObject?)
    fun onAttributionFail(code: Int)
}
