/*
 * Runs under AppHostRunner and sends a "vibrate" call with mode heavy through
 * DCCKit.callFromCocos. It then checks, via the Robolectric shadow, that the application's
 * Vibrator was asked for 200 ms.
 */
package com.melteno.shell

import android.os.Vibrator
import com.melteno.external.kit.ccc.DCCKit
import com.melteno.host.AppHostRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppHostRunner::class)
class VibrateTest {

    @Test
    fun gameAsksForAHeavyVibration() {
        DCCKit.callFromCocos("vibrate", """{"mode":"heavy"}""")
        val vibrator = RuntimeEnvironment.getApplication().getSystemService(Vibrator::class.java)
        assertEquals(200L, shadowOf(vibrator).milliseconds)
    }
}
