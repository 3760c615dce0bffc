package com.melteno.network

import android.content.Context
import android.os.Looper
import com.melteno.common.AppConfig
import com.melteno.common.AppContext
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class JsonConfigTest {

    private class Recorder : JsonConfig.Listener {
        val errors: MutableList<String?> = Collections.synchronizedList(ArrayList())
        override fun onJsonResponse(jsonConfig: JsonConfig, error: String?) { errors.add(error) }
        override fun getAssetsData(jsonConfig: JsonConfig, context: Context): String? = null
        override fun onCacheData(jsonConfig: JsonConfig) {}
    }

    @Test
    fun unchangedAnswerToTheStoredEtagKeepsTheCachedDocument() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.getInstance().onCreate(AppConfig(app, false, false))
        val sentEtags = Collections.synchronizedList(ArrayList<String?>())
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/top.json") { exchange ->
            val etag = exchange.requestHeaders.getFirst("If-None-Match")
            sentEtags.add(etag)
            if (etag == "\"v1\"") {
                exchange.sendResponseHeaders(304, -1)
            } else {
                val body = """{"CN":{"arpu":{"value":0.5}}}""".toByteArray()
                exchange.responseHeaders.add("ETag", "\"v1\"")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
            }
            exchange.close()
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/top.json"
            val recorder = Recorder()
            JsonConfig(app, url, 0, recorder).async(app)
            awaitResponses(recorder, 1)

            // A later launch starts from the cached file and asks again with its ETag.
            val again = JsonConfig(app, url, 0, recorder)
            again.async(app)
            assertEquals(0.5, again.jsonObject.getJSONObject("CN").getJSONObject("arpu").getDouble("value"), 0.0)
            awaitResponses(recorder, 2)

            assertEquals(listOf(null, "\"v1\""), sentEtags)
            assertEquals(listOf<String?>(null, null), recorder.errors)
            assertFalse(again.isDirty)
            assertEquals(0.5, again.jsonObject.getJSONObject("CN").getJSONObject("arpu").getDouble("value"), 0.0)
        } finally {
            server.stop(0)
        }
    }

    private fun awaitResponses(recorder: Recorder, count: Int) {
        val end = System.currentTimeMillis() + 10_000
        while (recorder.errors.size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(count, recorder.errors.size)
    }
}
