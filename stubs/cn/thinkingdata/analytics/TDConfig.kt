// Replacement for ThinkingData's settings (see ThinkingAnalyticsSDK.kt).
package cn.thinkingdata.analytics

import android.content.Context

class TDConfig private constructor(val context: Context, val appId: String, val serverUrl: String?) {
    enum class ModeEnum { NORMAL, DEBUG, DEBUG_ONLY }

    var mode = ModeEnum.NORMAL

    companion object {
        @JvmStatic fun getInstance(context: Context, appId: String, serverUrl: String?) =
            TDConfig(context.applicationContext, appId, serverUrl)
    }
}
