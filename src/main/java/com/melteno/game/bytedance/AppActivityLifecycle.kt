/*
 * Hooks the app into the shell's lifecycle callbacks. At app creation it binds the feedback email
 * provider, forwards engine-channel tag/value pairs to Cocos through GameApplication.postToCocos,
 * enables the launch mask with the load_view layout, sets the core test flag from ShellConfig and
 * adds "show_ad" to the native tracker's skipped events. The ad-init callbacks only show a debug
 * toast, and the IP callback does nothing.
 */
package com.melteno.game.bytedance

import android.app.Activity
import android.app.Application
import com.melteno.external.core.DCore
import com.melteno.external.kit.ccc.DCCKit
import com.melteno.game.launcher.GameApplication
import com.melteno.sdk.LaunchMaskHelper
import com.melteno.shell.bytedance.DNativeTrackController
import com.melteno.shell.bytedance.FeedbackHelper
import com.melteno.yua.debug.DToast
import com.melteno.yua.shell.ShellConfig
import com.melteno.yua.shell.ShellLifecycle

@ShellLifecycleVolunteer
class AppActivityLifecycle : ShellLifecycle {

    /**
     * Catches any failure from DToast.show and prints its stack trace, so a toast problem cannot
     * abort the lifecycle callback that called log.
     */
    private fun log(str: String) {
        try {
            DToast.show(str)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onAppCreate(app: Application) {
        FeedbackHelper.bindEmailContentProvider(FeedbackEmailProvider)
        DCCKit.bindCocosEngineChannel { tag, value ->
            GameApplication.postToCocos(tag, value)
        }

        LaunchMaskHelper.enabled = true
        LaunchMaskHelper.DEFAULT_MASK_LAYOUT = com.melteno.shell.bytedance.R.layout.load_view

        DCore.setTestEnable(ShellConfig.isTestOn(""))
        DNativeTrackController.skipEvents.add("show_ad")

        DebugHelper.init(app)
    }

    private var isTest = false

    override fun onActivityCreate(activity: Activity) {
        if (isTest) {
            DebugHelper.init(activity)
        }
    }

    override fun beforeAdInit(activity: Activity) {
        log("ShellLifecycle, beforeAdInit")
    }

    override fun onAdInit(activity: Activity) {
        log("ShellLifecycle, onAdInit")
    }

    override fun onIP(ip: String, country: String, status: Boolean) {
    }
}
