/*
 * Drives the DGSta event queue end to end under Robolectric. After the start-up singletons are
 * created and an activity starts, app_start lands in the dg_event.db Room table and stays there
 * while no collector answers. Once StubServer starts, the queued event is uploaded and removed. An
 * OkHttp interceptor is then put into DGSta's static client so that the first reply's body throws
 * a read timeout. The test requires that event to be retried until the queue is empty again.
 */
package com.melteno.sta.cn

import android.app.Activity
import android.os.Looper
import androidx.room.Room
import com.melteno.common.AppConfig
import com.melteno.common.AppContext
import com.melteno.network.Network
import com.melteno.sta.cn.database.DGEventDatabase
import com.melteno.sta.core.Sta
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer
import okio.Source
import okio.Timeout
import okio.buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.net.SocketTimeoutException
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class DGStaTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the database is opened only on first use after the start-up calls; main-thread
     * queries let the test read it directly.
     */
    private val queued by lazy {
        Room.databaseBuilder(app, DGEventDatabase::class.java, "dg_event.db").allowMainThreadQueries().build().eventDao()
    }

    @After
    fun stop() = StubServer.stop()

    /**
     * Polls for up to 20 seconds, idling the main looper between checks so posts from the upload
     * path run. It returns quietly on timeout, which is why each call is followed by its own
     * assert.
     */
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
        Sta.getInstance().onCreate(app)
        Network.getInstance(app).onNetworkStatusDidChange()
        Robolectric.buildActivity(Activity::class.java).setup()

        // The session start is queued; with the collector down its upload fails and it stays queued.
        Thread.sleep(1500)
        assertEquals(listOf("app_start"), queued.getAll().map { it.eventName })

        StubServer.start()
        waitFor { queued.getAll().isEmpty() }
        assertTrue(queued.getAll().isEmpty())
        assertTrue(StubServer.received.any { it.startsWith("POST collector.example/event/record") && "app_start" in it })

        // A reply whose body can't be read (a read timeout) is a failed upload: it is retried.
        val client = DGSta::class.java.getDeclaredField("mOkHttpClient").apply { isAccessible = true }
        val failOnce = AtomicBoolean(true)
        client.set(null, (client.get(null) as OkHttpClient).newBuilder().addInterceptor { chain ->
            val response = chain.proceed(chain.request())
            // getAndSet(false) returns true only on the first reply, so just that one gets the
            // throwing body and every later reply passes through unchanged.
            if (!failOnce.getAndSet(false)) response else response.newBuilder().body(object : Source {
                override fun read(sink: Buffer, byteCount: Long): Long = throw SocketTimeoutException("timeout")
                override fun timeout() = Timeout.NONE
                override fun close() {}
            }.buffer().asResponseBody()).build()
        }.build())
        DGSta.getInstance().sendEvent("level_end", null)
        // Both conditions are needed, since an empty queue alone could hold before the failing
        // reply has been seen.
        waitFor { !failOnce.get() && queued.getAll().isEmpty() }
        assertTrue(!failOnce.get() && queued.getAll().isEmpty())
    }
}
