// Replacement for AppLog's play events (see com/bytedance/applog/AppLog.kt): each becomes an AppLog event.
package com.bytedance.applog.game

import com.bytedance.applog.AppLog
import org.json.JSONObject

object WhalerGameHelper {
    enum class Result { FAIL, UNCOMPLETED, SUCCESS }

    @JvmStatic fun startPlay(name: String?, params: HashMap<String, Any?>?) =
        AppLog.onEventV3("start_play", JSONObject(params ?: emptyMap<String, Any?>()).put("ectype_name", name))

    @JvmStatic fun endPlay(name: String?, result: Result, duration: Int, params: HashMap<String, Any?>?) =
        AppLog.onEventV3("end_play", JSONObject(params ?: emptyMap<String, Any?>()).put("ectype_name", name)
            .put("result", result.name.lowercase()).put("duration", duration))
}
