package com.melteno.host

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import com.cocos.lib.CocosJavascriptJavaBridge
import com.ixnotia.admediation.DGAdConfig
import com.ixnotia.android.WebActivity
import com.melteno.external.kit.ccc.DCCKit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubserver.StubServer

/** The game's bridge calls, each reaching its job in the started program. */
@RunWith(AppHostRunner::class)
class GameJobsTest {

    private fun call(method: String, params: String = "") = JSONObject(DCCKit.callFromCocos(method, params))

    @Test
    fun gameCallsReachTheirJobs() {
        StubServer.start()
        try {
            System.setProperty("tradplus.ecpm", "25.6")
            val host = AppHost()
            DGAdConfig.getInstance().async(host.app)
            host.await { DGAdConfig.getInstance().adConfig != null }
            val game = host.startGame()
            val content = game.findViewById<ViewGroup>(android.R.id.content)!!
            val withMask = content.childCount

            // Versions and test mode.
            assertEquals(100000, call("getCoreVersion").getInt("version"))
            assertFalse(call("testMode").getBoolean("enable"))
            assertEquals(100, call("noSuchMethod", "{}").getInt("code"))
            // Parameters that are not JSON are read as none.
            assertEquals(100000, call("getCoreVersion", "{not json").getInt("version"))

            // Rewarded: the game hears the reward once the ad rewards, then the close.
            assertTrue(host.await(30_000) { call("hasAdRewarded").getBoolean("cache") })
            call("showAdRewarded", """{"sceneId":"3"}""")
            host.await { CocosJavascriptJavaBridge.scripts.any { it.contains("onAdRewardedComplete") } }
            (0 until content.childCount).map { content.getChildAt(it) }
                .filter { it is TextView && it.text.contains("tap to close") }.forEach { it.performClick() }
            host.idle()
            val events = CocosJavascriptJavaBridge.scripts.filter { it.contains("sceneId\":\"3") }
            assertEquals(listOf("onAdRewardedShow", "onAdRewardedComplete", "onAdRewardedHide"),
                events.map { it.substringAfter("('").substringBefore("'") })
            // Its impression reaches the revenue analytics: Firebase gets its revenue (ecpm / 1000), Adjust
            // the first-ad milestone by its manifest token.
            assertTrue(ShadowLog.getLogsForTag("UnityFirebase").any { "ad_impression" in it.msg && "value=0.0256" in it.msg })
            assertTrue(host.logged("SolarEngine", "trackAdImpression"))
            assertTrue(host.await { StubServer.received.any { it.startsWith("POST app.adjust.com/event") && "event_token=a1-token" in it } })

            // Tracking and game progress.
            call("trackStatistics", """{"name":"level_up","data":"{\"level\":2}"}""")
            call("trackBuyAd", """{"name":"buy_ad_show","data":"{}"}""")
            call("onGameEnd", """{"level":2}""")
            assertTrue(host.logged("ThinkingData", "track level_up") && host.logged("SolarEngine", "buy_ad_show"))
            assertEquals(1, host.app.getSharedPreferences("DEvent", Context.MODE_PRIVATE).getInt("victory_count", 0))
            // The in-house level event carries the manifest's statistics app id.
            assertTrue(host.await { StubServer.received.any { "\"level_end\"" in it && "\"sta_app_id\":\"local-sta-app\"" in it } })

            // Links: a policy page and the feedback mail.
            call("openUserPolicy")
            assertEquals(WebActivity::class.java.name, shadowOf(host.app).nextStartedActivity.component!!.className)
            call("openFeedback")
            assertEquals(Intent.ACTION_SENDTO, shadowOf(host.app).nextStartedActivity.action)

            // The launch mask stays until the game is ready.
            call("onGameReady")
            host.idle()
            assertEquals(withMask - 1, content.childCount)
        } finally {
            StubServer.stop()
            System.clearProperty("tradplus.ecpm")
        }
    }
}
