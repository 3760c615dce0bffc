/*
 * Forwards events to Firebase through the UnityFirebase bridge after logging the name; a null name
 * drops the event, while null parameters pass through unchanged.
 */
package com.ixnotia.android

import android.os.Bundle
import com.cocos2d.melteno.template.UnityFirebase
import com.melteno.yua.debug.DLog

internal object FirebaseTrack : ToolKitHelper.BaseTrackPlatform("firebase") {

    override fun track(eventName: String?, eventParams: Bundle?) {
        firebaseTrack(eventName ?: return, eventParams)
    }

    private fun firebaseTrack(eventName: String, eventParams: Bundle?) {
        DLog.i("ToolKit: send events to firebase:$eventName")
        UnityFirebase.logEvent(eventName, eventParams)
    }

}
