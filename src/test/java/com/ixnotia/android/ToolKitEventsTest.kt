package com.ixnotia.android

import android.content.Context
import com.degoo.diguogameshow.AppConfig
import com.melteno.common.model.event.RepeatEventConfig
import com.melteno.common.model.statistics.StatisticsData
import com.melteno.data.event.EventRepository
import com.melteno.external.kit.ccc.DCCKit
import com.melteno.host.AppHost
import com.melteno.host.AppHostRunner
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stubserver.StubServer

/** ToolKit's events, reached by the player's statistics, relayed to Adjust, Firebase and Reyun. */
@RunWith(AppHostRunner::class)
class ToolKitEventsTest {

    @Test
    fun eventsReachedGoToTheirPlatformsByTheirRatioAndTestLogEventsGetThePrefix() {
        StubServer.start()
        try {
            val host = AppHost()
            host.startGame()
            // Stored event configs, in place of the built-in ones: all are reached by the first victory.
            // ltv_d1_0_1 has no token of its own; the manifest gives it one.
            val firstVictory = StatisticsData(timeWindow = 1, victoryCount = 1)
            EventRepository(host.app.getSharedPreferences("toolkit", Context.MODE_PRIVATE)).saveRepeatEventConfig(listOf(
                RepeatEventConfig("ltv_d1_0_1", "firebase,reyun", 100.0, requirements = firstVictory),
                RepeatEventConfig("victory_1_firebase", "firebase", 100.0, requirements = firstVictory),
                RepeatEventConfig("victory_1_never", "firebase,reyun", 0.0, "never-token", requirements = firstVictory),
            ))
            // The app config from the server names ltv_d1_0_1 in test_log_event.
            host.await { AppConfig.getGameFunctionSettingString("test_log_event", "").isNotEmpty() }

            DCCKit.callFromCocos("onGameEnd", """{"level":1}""")
            assertTrue(host.await { StubServer.received.any { it.startsWith("POST app.adjust.com/event") && it.contains("event_token=ltv-d1-0-1-token") } })

            // A test log event goes out under the prefix with the statistics; others under their name, without.
            assertTrue(host.logged("UnityFirebase", "logEvent test_log_ltv_d1_0_1 Bundle[") && host.logged("UnityFirebase", "victory_count=1"))
            assertTrue(host.logged("SolarEngine", "test_log_ltv_d1_0_1"))
            assertTrue(host.logged("UnityFirebase", "logEvent victory_1_firebase {}"))
            assertFalse(host.logged("SolarEngine", "victory_1_firebase"))
            // A ratio of 0 sends nowhere.
            assertFalse(host.logged("UnityFirebase", "victory_1_never") || StubServer.received.any { it.contains("never-token") })
        } finally {
            StubServer.stop()
        }
    }
}
