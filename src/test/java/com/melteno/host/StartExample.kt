/*
 * Drives one full start of the program with the stub server up and prints each stage rather than
 * asserting. It fetches the ad config, launches the splash, agrees to consent and follows to the
 * game screen. It then sends a fixed list of bridge calls, shows the cross-promotion interstitial
 * and dumps the started activities, engine scripts, filtered logs, server requests and queued
 * event count. Pauses use host.await with a condition that is never true, as a fixed wait of the
 * given milliseconds.
 */
package com.melteno.host

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cocos.lib.CocosJavascriptJavaBridge
import com.cocos2d.melteno.template.PubShareService
import com.ixnotia.admediation.DGAdConfig
import com.melteno.external.kit.ccc.DCCKit
import com.melteno.sta.cn.database.DGEventDatabase
import androidx.room.Room
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import stubserver.StubServer

/**
 * The README's start example: starts the program as Android does (providers, Application,
 * launcher activity), gives consent, plays the game's part on the bridge, and prints what happened.
 */
@RunWith(AppHostRunner::class)
class StartExample {

    /**
     * Log tags kept in the final dump; entries under any other tag are left out.
     */
    private val standIns = setOf("CocosBridge", "TradPlusStandIn", "ThinkingData", "SolarEngine", "AppLog", "Adjust",
        "AdjustOaid", "UnityFirebase", "MeltenoSta", "TapTapStandIn", "BDConvert")

    companion object {
        // Up before the Application, which asks for the city as it starts.
        @JvmStatic @BeforeClass fun startServer() = StubServer.start()
        @JvmStatic @AfterClass fun stopServer() = StubServer.stop()
    }

    @Test
    fun start() {
        // The eCPM the run's ads report. By the ecpm / 1000 rule that GameJobsTest checks, 12.5
        // gives a revenue value of 0.0125.
        System.setProperty("tradplus.ecpm", "12.5")
        val host = AppHost()
        println("== application: ${host.app.javaClass.name}")
        // Ads start from the config an earlier start cached (the first commit's rule); this run
        // fetches it first through the same DGAdConfig.
        DGAdConfig.getInstance().async(host.app)
        // The await result is ignored, so the example goes on even if the config does not arrive
        // within the default wait.
        host.await { DGAdConfig.getInstance().adConfig != null }

        val splash = host.launch()
        println("== launcher: ${splash.javaClass.name}; consent dialog shown, agreeing")
        host.agreeToConsent()
        val game = host.follow()
        println("== activities created: ${host.created}")
        // Waits for a rewarded ad to be cached so that showAdRewarded in the list below has one to
        // show; the result is not checked.
        host.await { JSONObject(DCCKit.callFromCocos("hasAdRewarded", "")).optBoolean("cache") }

        // Ordered pairs of bridge method and JSON parameters. The data fields are JSON inside a
        // JSON string, so their quotes are escaped again. noSuchMethod is last, to show the reply
        // to an unknown method.
        val calls = listOf(
            "getCoreVersion" to "", "setBridgeVersion" to """{"version":3}""", "testMode" to "",
            "showAdBanner" to """{"sceneId":"1"}""", "requestAdBannerSize" to "", "hideAdBanner" to "",
            "hasAdInterstitial" to "", "showAdInterstitial" to """{"sceneId":"2"}""",
            "hasAdRewarded" to "", "showAdRewarded" to """{"sceneId":"3"}""",
            "trackBuyAd" to """{"name":"buy_ad_show","data":"{\"scene\":3}"}""",
            "trackStatistics" to """{"name":"level_up","data":"{\"level\":2}"}""",
            "userAttributes" to """{"data":"{\"vip\":1}"}""", "globalAttributes" to """{"data":"{\"channel\":\"local\"}"}""",
            "trackAdScene" to """{"sceneId":"3","adType":"reward","isFill":true}""",
            "onUserLevelChanged" to """{"level":2}""", "onGameStart" to """{"level":2}""",
            "onGameEnd" to """{"level":2}""", "onGameAbort" to """{"level":3}""",
            "openPrivacy" to "", "openUserPolicy" to "", "openFeedback" to "", "openStore" to "",
            "vibrate" to """{"mode":"light"}""", "onGameReady" to "", "noSuchMethod" to "{}",
        )
        // Each call gets a 600 ms pause for its async effects. Any full-screen ad it opened is
        // then closed, so the next call starts with the screen clear.
        for ((method, params) in calls) {
            println("== game -> $method($params): ${DCCKit.callFromCocos(method, params)}")
            host.await(600) { false }
            closeFullScreenAd(game)
        }
        // A longer pause, so that delayed work from the calls can finish before the interstitial
        // and the dump.
        host.await(9_000) { false }

        // The game's handler call for the cross-promotion interstitial; the player taps its app.
        val handler = PubShareService.getInstance().gameHandler
        println("== game handler -> hasMeltenoInterstitial: ${handler.hasMeltenoInterstitial()}")
        handler.showMeltenoInterstitial("promo")
        host.idle()
        // If no dialog was shown, the chain stops and nothing is tapped.
        ShadowDialog.getLatestDialog()?.findViewById<ViewGroup>(android.R.id.content)?.let { tapButton(it, "下载") }
        host.await(3_000) { false }

        println("== dialogs shown: ${ShadowDialog.getShownDialogs().map { it.javaClass.simpleName }}")
        println("== activities started by the program:")
        // generateSequence stops at the first null, so this drains the started-activity queue and
        // leaves it empty.
        generateSequence { shadowOf(host.app).nextStartedActivity }.forEach { println("   $it") }
        println("== scripts the engine received (the bridge's out-events):")
        CocosJavascriptJavaBridge.scripts.forEach { println("   $it") }
        println("== what the stand-ins and replacements received:")
        ShadowLog.getLogs().filter { it.tag in standIns }.forEach { println("   ${it.tag}: ${it.msg}") }
        println("== requests the stub server received:")
        StubServer.received.forEach { println("   $it") }
        // Opens the same database name through Room to count the event_data rows still queued; use
        // closes the cursor.
        val db = Room.databaseBuilder(host.app, DGEventDatabase::class.java, "dg_event.db").build()
        println("== in-house event queue (Room): ${db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM event_data").use { it.moveToFirst(); it.getInt(0) }} events waiting")
    }

    /**
     * Unlike PromoTest's tap, this goes on searching after a match and clicks every TextView with
     * that exact text.
     */
    private fun tapButton(root: View, text: String) {
        if (root is TextView && root.text == text) root.performClick()
        if (root is ViewGroup) (0 until root.childCount).forEach { tapButton(root.getChildAt(it), text) }
    }

    /** Taps the stand-in's full-screen ad, as a player closes it. */
    private fun closeFullScreenAd(activity: Activity) {
        // Only direct children of the content view are searched, matched by text containing "tap
        // to close".
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        (0 until content.childCount).map { content.getChildAt(it) }
            .filter { it is TextView && it.text.contains("tap to close") }
            .forEach(View::performClick)
    }
}
