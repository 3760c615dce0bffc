// Replacement for AppLog's game events (see com/bytedance/applog/AppLog.kt): each becomes an AppLog event.
package com.bytedance.applog.game

import com.bytedance.applog.AppLog
import org.json.JSONObject

/**
 * Each call only logs through this stub's AppLog.onEventV3; the real helper hands the event to
 * AppLog for upload.
 */
object GameReportHelper {
    @JvmStatic fun onEventPurchase(type: String?, name: String?, id: String?, num: Int, channel: String?,
                                   currency: String?, success: Boolean, amount: Int) =
        AppLog.onEventV3("purchase", JSONObject().put("content_type", type).put("content_name", name)
            .put("content_id", id).put("content_num", num).put("payment_channel", channel)
            .put("currency", currency).put("is_success", success).put("currency_amount", amount))

    @JvmStatic fun onEventQuest(id: String?, type: String?, name: String?, questNo: Int, isMain: Boolean, channel: String?) =
        AppLog.onEventV3("quest", JSONObject().put("quest_id", id).put("quest_type", type).put("quest_name", name)
            .put("quest_no", questNo).put("is_main", isMain).put("channel", channel))

    @JvmStatic fun onEventUpdateLevel(level: Int) = AppLog.onEventV3("update_level", JSONObject().put("level", level))

    @JvmStatic fun onEventRegister(method: String?, success: Boolean) =
        AppLog.onEventV3("register", JSONObject().put("method", method).put("is_success", success))
}
