/*
 * Checks the ads config fetch against the stub server. A first JsonConfig fetches and caches the
 * file. A second one built for the same URL must already expose the cached content before its own
 * response arrives, and its repeat request must end with no error and no dirty flag. Recorder
 * collects one error entry per response, and awaitResponses pumps the main looper until the
 * expected count arrives, so the two fetches run strictly in order.
 */
package com.melteno.network

import android.content.Context
import android.os.Looper
import com.melteno.common.AppConfig
import com.melteno.common.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.util.Collections

// The ads config fetched by its host name, through the hosts setting and the stub server's trust store.
@RunWith(RobolectricTestRunner::class)
class JsonConfigTest {

    private class Recorder : JsonConfig.Listener {
        /**
         * Synchronized because responses can be recorded off the test thread; a null entry is a
         * response without an error.
         */
        val errors: MutableList<String?> = Collections.synchronizedList(ArrayList())
        override fun onJsonResponse(jsonConfig: JsonConfig, error: String?) { errors.add(error) }
        /**
         * No bundled asset data is given, so content can come only from the network or the cache.
         */
        override fun getAssetsData(jsonConfig: JsonConfig, context: Context): String? = null
        override fun onCacheData(jsonConfig: JsonConfig) {}
    }

    @Before
    fun start() {
        // Cleared before starting so the request list asserted below holds only this test's
        // requests.
        StubServer.received.clear()
        StubServer.start()
    }

    @After
    fun stop() = StubServer.stop()

    @Test
    fun fetchedConfigIsCachedAndAnUnchangedAnswerToItsEtagKeepsIt() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.getInstance().onCreate(AppConfig(app, false, false))
        val path = "res.game-studio.example/platform/channel/huawei/ads/${app.packageName}.json"
        val recorder = Recorder()
        JsonConfig(app, "https://$path", 0, recorder).async(app)
        awaitResponses(recorder, 1)

        // A later launch starts from the cached file and asks again with its ETag (the server answers 304).
        val again = JsonConfig(app, "https://$path", 0, recorder)
        again.async(app)
        // Checked right after async and before any response is awaited, so this value must come
        // from the file the first fetch cached.
        assertEquals("stub-rewarded-0", again.jsonObject.getJSONObject("rewardedvideo_0").getString("unit_id"))
        awaitResponses(recorder, 2)

        assertEquals(listOf("GET $path", "GET $path"), StubServer.received.filter { it.contains("/ads/") })
        assertEquals(listOf<String?>(null, null), recorder.errors)
        assertFalse(again.isDirty)
        assertEquals("stub-rewarded-0", again.jsonObject.getJSONObject("rewardedvideo_0").getString("unit_id"))
    }

    /**
     * Polls for up to 10 seconds, idling the main looper every 20 ms so responses posted to it are
     * delivered. The final assertion fails if fewer or more than count responses arrived.
     */
    private fun awaitResponses(recorder: Recorder, count: Int) {
        val end = System.currentTimeMillis() + 10_000
        while (recorder.errors.size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(count, recorder.errors.size)
    }
}
