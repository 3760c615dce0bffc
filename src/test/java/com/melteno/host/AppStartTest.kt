package com.melteno.host

import android.view.View
import com.melteno.game.launcher.GameMainActivity
import com.melteno.sdk.RealNameUtils
import com.melteno.shell.bytedance.R
import com.melteno.shell.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import stubserver.StubServer

@RunWith(AppHostRunner::class)
class AppStartTest {

    private fun logged(tag: String, text: String) = ShadowLog.getLogsForTag(tag).any { it.msg.contains(text) }

    @Test
    fun startGoesThroughConsentToTheGameScreenAndStartsTheSdksOnlyAfterConsent() {
        StubServer.start()
        try {
            val host = AppHost()
            assertEquals(SplashActivity::class.java, host.launch().javaClass)
            assertFalse(RealNameUtils.isConsent())
            assertFalse(logged("ThinkingData", "ta_app_install") || logged("SolarEngine", "initialize"))

            // Agreeing without ticking the box keeps the player on the splash.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.agreeButton)!!.performClick()
            assertNull(shadowOf(host.app).peekNextStartedActivity())

            host.agreeToConsent()
            assertEquals(GameMainActivity::class.java, host.follow().javaClass)
            assertTrue(RealNameUtils.isConsent())
            assertTrue(logged("ThinkingData", "ta_app_install") && logged("SolarEngine", "initialize"))
            // Real-name verification: the TapTap stand-in answers for a verified adult.
            assertTrue(host.await { RealNameUtils.isRealNameSuccess() })
        } finally {
            StubServer.stop()
        }
    }
}
