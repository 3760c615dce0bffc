package stubserver

import android.os.Looper
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The ads config fetched as the app fetches it (Volley, JsonConfig's request kind), by its host name through the
// hosts setting and the stub server's trust store.
@RunWith(RobolectricTestRunner::class)
class StubServerTest {
    @Before
    fun start() = StubServer.start()

    @After
    fun stop() = StubServer.stop()

    @Test
    fun adsConfigIsAnsweredFromItsDataFile() {
        val context = RuntimeEnvironment.getApplication()
        val path = "/platform/channel/huawei/ads/${context.packageName}.json"
        var reply: JSONObject? = null
        var error: VolleyError? = null
        Volley.newRequestQueue(context).add(
            JsonObjectRequest(Request.Method.GET, "https://res.game-studio.example$path", null, { reply = it }, { error = it })
        )
        val deadline = System.currentTimeMillis() + 20_000
        while (reply == null && error == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertNull(error)
        assertEquals("stub-rewarded-0", reply!!.getJSONObject("rewardedvideo_0").getString("unit_id"))
        assertTrue(StubServer.received.contains("GET res.game-studio.example$path"))
    }
}
