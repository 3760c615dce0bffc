/*
 * Runs RealNameUtils.startup at most once per network connection, and only while the activity is
 * resumed and SplashHelper.isComplete is true. Otherwise the request is parked and retried on the
 * next onResume. A disconnect clears the once-only flag, so the next reconnect can start it again.
 */
package com.melteno.shell.bytedance

import android.app.Activity

import com.melteno.sdk.RealNameUtils

class RealNameDelegate {
    private var realNameLimit = false
    private var isResumed = false
    private var pendingRealName = false

    fun onNetworkChanged(activity: Activity, connect: Boolean) {
        // 监听网络事件，断开后刷新标记
        if (!connect) {
            realNameLimit = false
        } else {
            // 再次连接开始允许请求
            startupRealName(activity)
        }
    }

    fun onResume(activity: Activity) {
        isResumed = true
        if (pendingRealName) {
            startupRealName(activity)
        }
    }

    fun onPause(@Suppress("UNUSED_PARAMETER") activity: Activity) {
        isResumed = false
    }

    private fun startupRealName(activity: Activity) {
        if (realNameLimit) return
        // 在界面可见且启动页完成之后才可以启动，否则挂起等待
        if (isResumed && SplashHelper.isComplete) {
            RealNameUtils.startup(activity)
            pendingRealName = false
            realNameLimit = true
        } else {
            // Only onResume retries a parked request; the splash finishing does not start it by
            // itself.
            pendingRealName = true
        }
    }
}
