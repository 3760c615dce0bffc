// Stand-in for the TapTap anti-addiction UI SDK (not rebuilt): startup answers as the real one does for a verified
// adult (500, login ok). The system property "taptap.player" = "minor" answers 1030 (minor may not play) and
// "refused" answers 9002 (real-name window closed) instead.
package com.tapsdk.antiaddictionui

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.tapsdk.antiaddiction.AntiAddictionKit
import com.tapsdk.antiaddiction.Config

object AntiAddictionUIKit {
    private const val TAG = "TapTapStandIn"
    private var callback: AntiAddictionUICallback? = null

    @JvmStatic fun init(activity: Activity, config: Config, callback: AntiAddictionUICallback) {
        this.callback = callback
    }

    @JvmStatic fun startup(activity: Activity, userIdentifier: String?) {
        val code = when (System.getProperty("taptap.player", "adult")) {
            "minor" -> 1030
            "refused" -> 9002
            else -> 500
        }
        Log.i(TAG, "startup $userIdentifier -> $code")
        Handler(Looper.getMainLooper()).post { callback?.onCallback(code, HashMap()) }
    }

    @JvmStatic fun enterGame() = AntiAddictionKit.enterGame()

    @JvmStatic fun leaveGame() = AntiAddictionKit.leaveGame()
}
