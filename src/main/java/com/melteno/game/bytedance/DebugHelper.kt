/*
 * Builds an on-device debug panel whose buttons trigger SDK actions: Bugly test crashes and
 * lookups, TradPlus ad-unit and config checks, vibration and rewarded-video callbacks, banner size
 * readouts, ToolKit server and revenue tests, and TA toggles. initPanel registers every group
 * through DPanel, and each button's lambda runs only when that button is tapped. The Activity
 * passed to initPanel is captured by the Bugly and TradPlus buttons. The lazily built settings
 * object is shared state that the TestMode button reads and flips.
 */
package com.melteno.game.bytedance

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Handler
import android.os.Looper
import com.melteno.debug.AppDebugHelper
import com.melteno.external.kit.ccc.DCCKit
import com.melteno.external.kit.json.impl.VibrateDelegate
import com.melteno.external.kit.json.p.ProtocolIn
import com.melteno.sdk.TA
import com.melteno.shell.bytedance.DAdRewardedDelegate
import com.melteno.yua.debug.DPanel
import com.melteno.yua.debug.DSettings
import com.melteno.yua.debug.DToast
import com.ixnotia.admediation.DGAdBannerView
import com.ixnotia.admediation.DGAdConfig
import com.ixnotia.admediation.DGAdInfo
import com.ixnotia.admediation.type.DGAdType
import com.ixnotia.android.ToolKitHelper
import com.tencent.bugly.crashreport.CrashReport
import com.tinypiece.android.common.support.ADSupport
import com.tradplus.ads.base.bean.TPAdInfo
import org.json.JSONObject

object DebugHelper {

    class DebugSettings : DSettings() {
    }

    private val settings: DebugSettings by lazy {
        // The instance is created through its no-arg constructor, and baseOf(DSettings.DEFAULT) is
        // applied before anyone sees it. Because of lazy, nothing is built until the first access,
        // here the TestMode button.
        DebugSettings::class.java.getDeclaredConstructor().newInstance().also { it.baseOf(DSettings.DEFAULT) }
    }


    fun init(app: Application) {
    }

    fun init(activity: Activity) {
    }

    private fun initPanel(activity: Activity) {
        // Bugly debug
        DPanel.panel("Bugly").apply<DPanel.Group>{
            button("BuglyJava", desc = "Bugly Java Crash") {
                // The crash is posted to the main looper rather than thrown inside the click
                // lambda, so it happens on the main thread after the current handler returns.
                Handler(Looper.getMainLooper()).post {
                    CrashReport.testJavaCrash()
                }
            }
            button("BuglyNative", desc = "Bugly Native Crash") {
                Handler(Looper.getMainLooper()).post {
                    CrashReport.testNativeCrash()
                }
            }
            button("BuglyVersion", desc = "Bugly Version") {
                val version = CrashReport.getBuglyVersion(activity)
                DToast.show("Bugly Version: $version")
            }
            button("BuglyDeviceId", desc = "Bugly Device ID") {
                val deviceId = CrashReport.getDeviceID(activity)
                (activity.getSystemService(Application.CLIPBOARD_SERVICE) as? ClipboardManager)?.apply {
                    setPrimaryClip(ClipData.newPlainText("deviceId", deviceId))
                }
                DToast.show("Bugly Device ID (copy to clipboard) : $deviceId")
            }
        }

        // TradPlus debug
        DPanel.panel("TradPlus").apply<DPanel.Group>{
            button("TestPage", desc = "TradPlus Test Page") {
                showTpTestPage(activity)
            }
            button("TestMode", desc = "测试广告位") {
                // The toast describes the new state: an old value of false means test ad units are
                // now active. The toast says the change takes effect only after a restart.
                val oldState: Boolean = settings.mockAdUnitId
                settings.mockAdUnitId = !oldState
                if (!oldState) {
                    DToast.show("当前为测试广告位, 重启后生效")
                } else {
                    DToast.show("当前为正式广告位, 重启后生效")
                }
            }
            button("AdConfig", desc = "广告配置") {
                // With no ad config, an empty JSONObject is used, so the dialog shows {} instead
                // of failing; toString(2) indents by two spaces.
                val config = DGAdConfig.getInstance().adConfig ?: JSONObject()
                DToast.show("Ad Config", config.toString(2))
            }
        }

        // VibrateDelegate debug
        DPanel.panel("DAP").apply<DPanel.Group>{
            button("VIBRATE_LIGHT", desc = "轻震动") {
                VibrateDelegate.vibrate("light")
            }
            button("VIBRATE_MEDIUM", desc = "中震动") {
                VibrateDelegate.vibrate("medium")
            }
            button("VIBRATE_HEAVY", desc = "重震动") {
                VibrateDelegate.vibrate("heavy")
            }
            button("VIBRATE_LONG", desc = "长震动") {
                VibrateDelegate.vibrate("long")
            }
            button("RV-Show", desc = "RewardedVideo-Show") {
                // These callbacks get null ad info, so listeners receive show, hide and reward
                // events without any real ad loading.
                DAdRewardedDelegate.onAdShow(null)
            }
            button("RV-Hide", desc = "RewardedVideo-Hide") {
                DAdRewardedDelegate.onAdHided(null)
            }
            button("RV-Rewarded", desc = "RewardedVideo-Rewarded") {
                DAdRewardedDelegate.onAdRewarded(null)
            }
            button("requestTest", desc = "请求调试状态") {
                // Sends the testMode protocol method with an empty argument through the same entry
                // point used for calls from Cocos, and shows the returned string.
                val result = DCCKit.callFromCocos(ProtocolIn.testMode.methodName, "")
                DToast.show("TestMode Result", result!!)
            }
        }

        // Banner Test
        DPanel.panel().apply<DPanel.Group> {
            button("BannerViewSize", desc = "Banner View Size") {
                val size = DGAdBannerView.getBannerSize()
                val width = DGAdBannerView.getBannerWidthInPixels()
                val height = DGAdBannerView.getBannerHeightInPixels()
                DToast.show("BannerSize: $size, $width x $height")
            }
        }

        DPanel.panel("Track").apply<DPanel.Group> {
            button("releaseToolKit", desc = "使用正式服的ToolKit配置") {
                // The flag is only stored here; the toast says ToolKit reads it after a restart,
                // and the next button sets it back to false.
                ToolKitHelper.dSettings.releaseByDebug = true
                DToast.show("使用正式服的ToolKit配置, 重启生效")
            }
            button("debugToolKit", desc = "使用测试服的ToolKit配置") {
                ToolKitHelper.dSettings.releaseByDebug = false
                DToast.show("使用测试服的ToolKit配置, 重启生效")
            }
            button("toolKitRevenue", desc = "ToolKit 增加收益100") {
                // The fake revenue event passes through three wrappers: TPAdInfo with ecpm
                // "100000", then DGAdInfo typed as RewardedVideo, then ADSupport.AdInfo, which
                // goes to ToolKit's revenue hook.
                val adInfo = TPAdInfo("Test", null).apply {
                    ecpm = "100000"
                }
                val buildInfo = DGAdInfo.buildAdInfo(adInfo, DGAdType.RewardedVideo)
                val info = ADSupport.AdInfo.build(buildInfo)
                ToolKitHelper.onAdRevenue(info)
            }
            // TA
            button("TA-State", desc = "TA状态") {
                // Shows TA's current on/off state, which the two buttons below change through
                // userEnable.
                DToast.show("TA状态: ${TA.isOn()}")
            }
            button("TA-OPEN", desc = "开启TA") {
                TA.userEnable(true)
            }
            button("TA-CLOSE", desc = "关闭TA") {
                TA.userEnable(false)
            }
        }
    }

    // 使用TradPlus的测试页
    private fun showTpTestPage(activity: Activity) {
        // The fixed app ID string is passed as-is to the TradPlus test page helper together with
        // the current activity.
        val appId = "YOUR_TRADPLUS_APP_ID"
        AppDebugHelper.showTradPlusTestPage(activity, appId)
    }

    private fun mockTestId(app: Application) {
    }
}
