package com.melteno.host

import android.view.View
import android.widget.TextView
import com.melteno.game.launcher.GameMainActivity
import com.melteno.sdk.RealNameUtils
import com.melteno.shell.bytedance.R
import com.melteno.shell.splash.SplashActivity
import com.zenbevio.melteno.UserPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

@RunWith(AppHostRunner::class)
class AppStartTest {

    companion object {
        // Up before the Application, which asks for the city as it starts.
        @JvmStatic @BeforeClass fun startServer() = StubServer.start()
        @JvmStatic @AfterClass fun stopServer() = StubServer.stop()
    }

    @Test
    fun startGoesThroughConsentToTheGameScreenAndStartsTheSdksOnlyAfterConsent() {
        val host = AppHost()
        assertEquals(SplashActivity::class.java, host.launch().javaClass)
        assertFalse(RealNameUtils.isConsent())
        assertFalse(host.logged("ThinkingData", "ta_app_install") || host.logged("SolarEngine", "initialize"))

        // Agreeing without ticking the box keeps the player on the splash.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.agreeButton)!!.performClick()
        assertNull(shadowOf(host.app).peekNextStartedActivity())

        // Refusing once asks again, with the second round's texts (refusing again ends the process).
        val cancel = { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.cancelButton)!! }
        cancel().performClick()
        assertEquals(host.app.getString(R.string.privacy_policy_disagree), cancel().text)
        assertNull(shadowOf(host.app).peekNextStartedActivity())

        host.agreeToConsent()
        assertEquals(GameMainActivity::class.java, host.follow().javaClass)
        assertTrue(RealNameUtils.isConsent())
        assertTrue(host.logged("ThinkingData", "ta_app_install") && host.logged("SolarEngine", "initialize"))
        // Real-name verification: the TapTap stand-in answers for a verified adult; the city comes from the lookup.
        assertTrue(host.await { RealNameUtils.isRealNameSuccess() })
        assertTrue(host.await { UserPrefs.getStringForKey("city_name", "") == "上海市" })
    }
}
