/*
 * Starts the Adjust SDK from the app token in the manifest metadata and attaches an attribution
 * listener. That listener sets the AB and build codes, forwards the attribution to analytics and
 * decides whether interstitials are cached. A day-one stay event is sent at most once, checked at
 * init and again on every activity resume through the registered lifecycle callbacks. Test mode,
 * read once at init, turns on verbose logging and changes how the listener picks codes and
 * caching.
 */
package com.melteno.shell.init

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.LogLevel
import com.adjust.sdk.OnAttributionChangedListener
import com.adjust.sdk.oaid.AdjustOaid
import com.cocos2d.melteno.template.Utils
import com.d.initialize.helper.InitializeHelper
import com.d.initialize.helper.MetaDataInitializeTask
import com.degoo.diguogameshow.AppConfig
import com.degoo.diguogameshow.MeltenoGameShow
import com.melteno.sdk.TA
import com.melteno.yua.debug.DLog
import com.melteno.yua.shell.ShellConfig
import com.melteno.yua.shell.ShellTrackConfig
import com.ixnotia.admediation.common.DGAdUtils
import com.zenbevio.melteno.ABTest
import com.zenbevio.melteno.UnityActivityLifecycleCallbacks
import com.zenbevio.melteno.UnityAdjust
import com.zenbevio.melteno.UnitySta
import com.zenbevio.melteno.UserPrefs
import java.util.Random

object AdjustInitializeTask : MetaDataInitializeTask() {
    const val ADJUST_APP_TOKEN = "Adjust_App_Token"
    const val SEND_STAY = "SEND_STAY"

    override fun init(app: Application) {
        // If the token is missing, the task logs and returns before any Adjust setup, listener or
        // lifecycle callbacks are registered.
        val appToken = getMetaData(app).opt(ADJUST_APP_TOKEN, "")
        if (appToken.isEmpty()) {
            InitializeHelper.logError("AdjustInitializeTask.init", IllegalArgumentException("appToken is empty"))
            return
        }
        val isTestMode = ShellConfig.isTestOn("")
        // The production environment is used even in test mode; test mode only raises the log
        // level.
        val config = AdjustConfig(
            app,
            appToken,
            AdjustConfig.ENVIRONMENT_PRODUCTION,
            true
        )
        if (isTestMode) {
            config.setLogLevel(LogLevel.VERBOSE)
        }
        //设置参数归因监听
        config.setOnAttributionChangedListener(AdjustAttributionChangedListener(app, isTestMode))
        // Change the URL used by the SDK.
        config.setUrlStrategy("url_strategy_cn")
        // The OAID is read before UnityAdjust.onCreate starts the SDK with this config.
        AdjustOaid.readOaid(app)
        UnityAdjust.onCreate(app, config)
        // This first check covers launch; later checks come from onActivityResumed.
        sendStay(app)
        val taDistinctId = TA.getDistinctId()
        // The session callback parameter is added only when analytics has a non-empty distinct id.
        if (!TextUtils.isEmpty(taDistinctId)) {
            UnityAdjust.addSessionCallbackParameter("ta_distinct_id", taDistinctId)
        }
        app.registerActivityLifecycleCallbacks(AdjustActivityLifecycleCallbacks())
    }

    private fun sendStay(app: Application) {
        // Without the adjust_stay1 metadata token, nothing is sent. The SEND_STAY flag limits the
        // event to one send. Example: if getDurationDays returns 1 on a resume, the event is sent
        // and the flag is set, so later resumes skip it. Results of 0 or 2 send nothing, and once
        // the count passes 1 the event is never sent.
        val meta_data = getMetaData(app)
        val adjust_stay1 = meta_data.opt("com.melteno.adjust.event.adjust_stay1", "")
        if (!TextUtils.isEmpty(adjust_stay1)) {
            val stay = UserPrefs.getBoolForKey(SEND_STAY, false)
            val durationDays = Utils.getDurationDays(UnitySta.getAppActivateTime(), System.currentTimeMillis())
            if (durationDays == 1 && !stay) {
                UserPrefs.setBoolForKey(SEND_STAY, true)
                Adjust.trackEvent(AdjustEvent(adjust_stay1))
            }
        }
    }

    private class AdjustAttributionChangedListener(private val app: Application, private val isTestMode: Boolean) :
        OnAttributionChangedListener {
        override fun onAttributionChanged(attr: AdjustAttribution) {
            MeltenoGameShow.pending("network", attr.network)
            var abCode = 0
            var buildCode = 0
            // When both adgroup and creative are empty, production keeps the codes at 0. Test mode
            // instead picks a random AB code from 0 to 2 and uses the app version code as the
            // build code.
            if (TextUtils.isEmpty(attr.adgroup) && TextUtils.isEmpty(attr.creative)) {
                if (isTestMode) {
                    abCode = Random().nextInt(3)
                    buildCode = getVersionCode(app)
                }
            } else {
                val adCodes = arrayOf(attr.adgroup, attr.creative)
                abCode = ABTest.parseABCode(adCodes)
                buildCode = ABTest.parseBuildCode(adCodes)
            }
            ABTest.setABCode(abCode, buildCode)
            TA.trackAttribution(attr)
            // Errors from the shell tracking hook are swallowed, so the interstitial decision
            // below still runs.
            runCatching { ShellTrackConfig.onAdjustAttributionChanged(attr) }
            // Interstitial caching is decided only when the game show is inited, the local setting
            // is on and the manifest flag is true.
            val dcbInterstitial: Boolean = MeltenoGameShow.isInited() && AppConfig.getIsLocalCBInterstititial()
                    && DGAdUtils.getMetaDataBoolean(app, "com.melteno.dcb.interstitial.on")
            if (dcbInterstitial) {
                // Non-organic users get interstitials cached. Organic users get them cached only
                // in test mode and have them disabled otherwise.
                if (!UnityAdjust.isOrganic(attr)) {
                    MeltenoGameShow.cacheInterstitial()
                } else if (isTestMode) {
                    MeltenoGameShow.cacheInterstitial()
                } else {
                    MeltenoGameShow.setInterstitialEnable(false)
                }
            }
        }
    }

    private class AdjustActivityLifecycleCallbacks : UnityActivityLifecycleCallbacks() {
        override fun onActivityResumed(activity: Activity) {
            // Each resume also rechecks the stay event, because the day count may have reached 1
            // while the process stayed alive.
            Adjust.onResume()
            sendStay(activity.application)
        }

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }
    }

    @Suppress("DEPRECATION")
    private fun getVersionCode(context: Context): Int {
        // Returns 0 if the package lookup throws, which the listener then passes as the build
        // code.
        var versionCode = 0
        try {
            versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Throwable) {
            DLog.e("getVersionCode", e)
        }
        return versionCode
    }
}
