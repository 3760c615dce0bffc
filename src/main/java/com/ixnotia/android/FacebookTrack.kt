/*
 * Facebook platform tracker that only writes a non-null event name to the debug log; parameters
 * are unused.
 */
package com.ixnotia.android

import android.os.Bundle
import com.melteno.yua.debug.DLog

internal object FacebookTrack : ToolKitHelper.BaseTrackPlatform("facebook") {

    override fun track(eventName: String?, eventParams: Bundle?) {
        facebookTrack(eventName ?: return)
    }

    private fun facebookTrack(eventName: String) {
        DLog.i("ToolKit: send events to facebook:$eventName")
    }

}
