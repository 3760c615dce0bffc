/*
 * Sets up the application: onCreate logs and hands the application to ShellConfig, and postToCocos
 * lets native code call window.callByDNative on the game thread.
 */
package com.melteno.game.launcher

import android.app.Application
import com.cocos.lib.CocosHelper
import com.cocos.lib.CocosJavascriptJavaBridge
import com.melteno.yua.debug.DLog
import com.melteno.yua.shell.ShellConfig

class GameApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        DLog.withObject("DLog", this).i("onCreate")
        ShellConfig.onAppCreate(this)
    }

    companion object {
        @JvmStatic
        fun postToCocos(method: String, arg: String) {
            CocosHelper.runOnGameThread {
                CocosJavascriptJavaBridge.evalString("window.callByDNative('${escapeJs(method)}', '${escapeJs(arg)}')")
            }
        }

        // Makes the value safe to embed in a single-quoted JS string literal
        private fun escapeJs(value: String): String {
            // Backslashes are doubled first, because doubling them later would also double the
            // ones the quote and newline escapes add; e.g. it's becomes it\'s.
            return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
        }
    }
}
