/*
 * Builds in-app debug panels whose buttons show privacy dialogs, check and show rewarded ads, open
 * agreement pages and switch ad SDK debug modes. initDebug returns early unless the shell test
 * check passes. The lazily created settings object is shared by initDebug and the Sigmob buttons,
 * so a toggle changes the stored flag and the live SDK together.
 */
package com.melteno.debug

import android.app.Activity
import android.content.Context
import android.util.Log
import com.melteno.external.core.DAdControl
import com.melteno.external.core.DIntent
import com.melteno.sdk.PrivacyDialog
import com.melteno.sdk.PrivacyDialogHelper
import com.melteno.yua.debug.DPanel
import com.melteno.yua.debug.DSettings
import com.melteno.yua.debug.DToast
import com.melteno.yua.reflection.Reflection
import com.melteno.yua.shell.ShellConfig
import com.zenbevio.melteno.UserPrefs
import java.io.File

data object AppDebugHelper {

    class BDSettings : DSettings() {
        /**
         * Defaults to false; read in initDebug and rewritten by the Sigmob buttons.
         */
        var sigmobTest:Boolean by booleanValue(false)
    }

    // Instantiated reflectively and based on the default settings
    private val settings by lazy {
        BDSettings::class.java.getDeclaredConstructor().newInstance().also { it.baseOf(DSettings.DEFAULT) }
    }

    fun showTradPlusTestPage(activity: Activity, appKey: String) {
        // Finds the helper class by name at runtime and calls its showTestTools with the activity
        // and app key; any Throwable from the lookup or the call lands in the catch.
        try {
            Reflection.forName("com.tradplus.meditaiton.utils.ImportSDKUtil")
                .method("getInstance")
                .next(null)
                .methodWithThis("showTestTools", Context::class.java, String::class.java)
                .invoke(activity, appKey)
        } catch (throwable: Throwable) {
            // The toast is guarded too, so a failure while reporting the error is swallowed and
            // never reaches the caller.
            try {
                DToast.show("TradPlusDebugPage Error", throwable.stackTraceToString())
            } catch (ignored: Throwable) {
            }
        }
    }

    @JvmStatic
    fun initDebug(activity: Activity) {
        Log.d("AppDebugHelper", "initDebug: $activity， ${DPanel.panelImpl}")
        // Everything below, including the SDK debug switches, runs only when the test check
        // passes.
        if (!ShellConfig.isTestOn("")) {
            return
        }
        com.tradplus.ads.open.TradPlusSdk.setDebugMode(true)
        // Applies the current sigmobTest value, which is false unless a Sigmob button has set it.
        com.sigmob.windad.WindAds.sharedAds().setDebugEnable(settings.sigmobTest)

        val dPanel = DPanel.panel()
        dPanel.button("PrivacyDialog", desc = "Show Privacy Dialog") {
            // The listener ignores both answers, so this button only displays the dialog.
            PrivacyDialogHelper.show(activity,null,false,object : PrivacyDialog.Listener{
                override fun onAgree() {
                }

                override fun onDisagree() {
                }
            })
        }
        dPanel.button("ResetPrivacyDialog", desc = "Reset Privacy Flag") {
            UserPrefs.setBoolForKey("AlreadyRequestPermissions", false)
        }

        val dAPPanel = DPanel.panel("DAP")
        dAPPanel.button("RV-C", desc = "RV 缓存") {
            DToast.show("RV 缓存 = ${DAdControl.getRewardedControl().hasAd()}")
        }
        dAPPanel.button("RV-S", desc = "RV 展示") {
            DAdControl.getRewardedControl().showAd("2333")
        }

        dAPPanel.button("IT-PP", desc = "隐私协议") {
            DIntent.openPrivacy()
        }
        dAPPanel.button("IT-UP", desc = "用户协议") {
            DIntent.openUserPolicy()
        }
        dAPPanel.button("IT-FB", desc = "反馈") {
            DIntent.openFeedback()
        }

        val tradPlus = DPanel.panel("TradPlus")
        tradPlus.button("TP-TestMode-Open", desc = "开启test模式") {
            // Test mode is marked by this file existing; a second press leaves it in place, since
            // createNewFile just returns false.
            File(activity.cacheDir, "tp_test_env.flag").createNewFile()
            DToast.show("已开启test模式，请重启应用")
        }
        tradPlus.button("TP-TestMode-Close", desc = "关闭test模式") {
            // Deleting a missing file returns false without an error, so closing twice changes
            // nothing.
            File(activity.cacheDir, "tp_test_env.flag").delete()
            DToast.show("已关闭test模式，请重启应用")
        }
        tradPlus.button("Sigmob-Test-Open", desc = "打开 Sigmob Debug 模式") {
            // Updates both the setting and the live SDK, keeping them in step until initDebug next
            // reapplies the setting.
            settings.sigmobTest = true
            com.sigmob.windad.WindAds.sharedAds().setDebugEnable(true)
        }
        tradPlus.button("Sigmob-Test-Close", desc = "关闭 Sigmob Debug 模式") {
            settings.sigmobTest = false
            com.sigmob.windad.WindAds.sharedAds().setDebugEnable(false)
        }
    }

}
