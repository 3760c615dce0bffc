// Stand-in for the Cocos engine helper: the engine's game thread is the main looper here.
package com.cocos.lib

import android.os.Handler
import android.os.Looper

object CocosHelper {

    private val gameThread by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun runOnGameThread(runnable: Runnable) {
        gameThread.post(runnable)
    }
}
