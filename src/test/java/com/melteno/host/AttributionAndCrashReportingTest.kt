package com.melteno.host

import com.melteno.sdk.RangersUtils
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.commonsdk.UMConfigure
import com.zenbevio.melteno.ABTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stubserver.StubServer

/** After consent: Adjust's session and attribution, SolarEngine, AppLog, Umeng, Bugly and ThinkingData. */
@RunWith(AppHostRunner::class)
class AttributionAndCrashReportingTest {

    @Test
    fun theSdksStartAndTheAttributionReachesTheAbTestAndThinkingData() {
        StubServer.start()
        try {
            val host = AppHost()
            host.startGame()
            // The attribution's ad group "g1_abtest_b7" gives AB code 2, build 7.
            assertTrue(host.await { ABTest.getCode() == 2 })
            assertEquals(7, ABTest.getVersionCode())
            assertTrue(host.logged("ThinkingData", "user_set") && host.logged("ThinkingData", "\"ad_network\":\"Promo Network\""))
            val session = StubServer.received.first { it.startsWith("POST app.adjust.com/session") }
            assertTrue(session.contains("app_token=stubadjust01") && session.contains("ta_distinct_id"))

            assertTrue(host.logged("SolarEngine", "initialize local-solar-app") && host.logged("AppLog", "init appId=local-ranger-app"))
            // A play started with no params is reported, as its end is.
            RangersUtils.startPlay("level_1", null)
            assertTrue(host.logged("AppLog", "start_play {\"ectype_name\":\"level_1\"}"))
            assertTrue(UMConfigure.getInitStatus())
            assertEquals("local-bugly-app", CrashReport.getAppID())
        } finally {
            StubServer.stop()
        }
    }
}
