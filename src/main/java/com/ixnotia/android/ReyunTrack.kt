/*
 * Sends events to Reyun through SolarTrackingUtils after copying every Bundle entry into a
 * JSONObject.
 */
package com.ixnotia.android

import android.os.Bundle
import com.melteno.sdk.SolarTrackingUtils
import com.melteno.yua.debug.DLog
import org.json.JSONObject

internal object ReyunTrack : ToolKitHelper.BaseTrackPlatform("reyun") {

    override fun track(eventName: String?, eventParams: Bundle?) {
        // A null name drops the event, and null parameters become an empty Bundle, so an empty
        // JSON object is sent.
        reyunTrack(eventName ?: return, eventParams ?: Bundle())
    }

    private fun reyunTrack(eventName: String, eventParams: Bundle) {
        val logMap = JSONObject()
        try {
            val keys = eventParams.keySet()
            keys?.forEach {
                logMap.put(it, eventParams[it])
            }
        } catch (e: Throwable) {
            // If copying fails partway, the event is still sent with the entries copied so far.
            DLog.e("ToolKit: logTrack.ERROR", e)
        }
        SolarTrackingUtils.sendEvent(eventName, logMap)
        DLog.i("ToolKit: send events to reyun: eventName = $eventName eventParams = $logMap")
    }

}
