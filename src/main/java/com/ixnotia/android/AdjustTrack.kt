/*
 * Sends a tracked event to Adjust using a token taken from manifest meta-data if present,
 * otherwise from the event itself. For events flagged to report state, the statistics state map
 * travels as a JSON session callback parameter that is added just around the single track call.
 */
package com.ixnotia.android

import android.text.TextUtils
import com.cocos2d.melteno.template.Utils
import com.melteno.common.model.event.Event
import com.melteno.common.model.statistics.StatisticsData
import com.melteno.yua.debug.DLog
import com.ixnotia.admediation.common.DGAdUtils
import com.google.gson.Gson
import com.zenbevio.melteno.UnityAdjust

internal object AdjustTrack: ToolKitHelper.SourceTrack {

    private val log = DLog.LogDelegate("DLog", "ToolKit.AdjustTrack")

    override fun track(statisticsData: StatisticsData, event: Event) {
        try {
            var adjustToken: String? = event.adjust

            // A token from the manifest meta-data overrides the event's own token
            val metadata = DGAdUtils.getMetaData(ToolKitHelper.findContext() ?: Utils.getContext(),
                "com.melteno.adjust.event." + event.name)
            // The meta-data key is "com.melteno.adjust.event." plus the event name; the context
            // falls back to Utils when ToolKitHelper has none.
            if (!TextUtils.isEmpty(metadata)) {
                log.i("send events to adjust with the token:$metadata")
                adjustToken = metadata
            }

            // When neither the meta-data nor the event supplies a token, the event is skipped
            // without any log.
            if (!TextUtils.isEmpty(adjustToken)) {
                log.i("send events to adjust with the token:$adjustToken")
                if (event.needReportState) {
                    log.i("this is a event need report state:$adjustToken")
                    val stateMap: HashMap<String, Int> = statisticsData.stateDict
                    // Gson turns the map into a JSON object string, for example a map of a to 1
                    // becomes {"a":1}.
                    val stateJson: String = Gson().toJson(stateMap)
                    log.i("key: pz_stats_dict state dict:$stateJson")
                    UnityAdjust.addSessionCallbackParameter("pz_stats_dict", stateJson)
                    UnityAdjust.adjustTrackEvent(adjustToken)
                    // Removing the parameter right after tracking keeps later Adjust events from
                    // carrying this state snapshot.
                    UnityAdjust.removeSessionCallbackParameter("pz_stats_dict")
                } else {
                    UnityAdjust.adjustTrackEvent(adjustToken)
                }
            }
        } catch (e: Exception) {
            // Exceptions are logged and swallowed, so a tracking failure does not reach the
            // caller.
            log.e("adjustDataTrack.ERROR", e)
        }
    }

}
