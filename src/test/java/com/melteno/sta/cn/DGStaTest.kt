package com.melteno.sta.cn

import android.os.Looper
import androidx.room.Room
import com.melteno.common.AppConfig
import com.melteno.common.AppContext
import com.melteno.network.Network
import com.melteno.sta.cn.database.DGEventDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class DGStaTest {
    private val app = RuntimeEnvironment.getApplication()
    private val queued by lazy {
        Room.databaseBuilder(app, DGEventDatabase::class.java, "dg_event.db").allowMainThreadQueries().build().eventDao()
    }

    @After
    fun stop() = StubServer.stop()

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun eventIsKeptWhileUploadFailsAndDeletedOnceAccepted() {
        AppContext.getInstance().onCreate(AppConfig(app, false, false))
        DGSta.getInstance().initialization(app, false)
        Network.getInstance(app).onNetworkStatusDidChange()
        DGSta.getInstance().sendEvent("level_start", "{\"level\":3}")

        // The collector is not up: the upload fails and the event stays queued.
        Thread.sleep(1500)
        assertEquals(listOf("level_start"), queued.getAll().map { it.eventName })

        StubServer.start()
        waitFor { queued.getAll().isEmpty() }
        assertTrue(queued.getAll().isEmpty())
        assertTrue(StubServer.received.any { it.startsWith("POST collector.example/event/record") && "level_start" in it })
    }
}
