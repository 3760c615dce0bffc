/*
 * Sets the taptap.player property to "minor" before the app starts, waits for the TapTapStandIn
 * log line ending in "-> 1030", and checks that real-name success stays false. The finally block
 * stops the server and clears the property so later tests start with the default player.
 */
package com.melteno.host

import com.melteno.sdk.RealNameUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLog
import stubserver.StubServer

@RunWith(AppHostRunner::class)
class RealNameMinorTest {

    @Test
    fun minorIsNotLetIntoTheGame() {
        System.setProperty("taptap.player", "minor")
        StubServer.start()
        try {
            val host = AppHost()
            host.startGame()
            assertTrue(host.await { ShadowLog.getLogsForTag("TapTapStandIn").any { it.msg.endsWith("-> 1030") } })
            assertFalse(RealNameUtils.isRealNameSuccess())
        } finally {
            StubServer.stop()
            System.clearProperty("taptap.player")
        }
    }
}
