/*
 * Robolectric tests that drive the update flow, APK downloads, the promo interstitial, IP country
 * reporting and app-config caching against StubServer, which answers the program's requests and
 * records them in received. Each test gets a fresh Application. start() points the process-wide
 * classes at it and clears the per-process download manager and FileProvider cache, and stop()
 * shuts the server. Work on background threads is waited for with await, which also runs the main
 * looper so callbacks posted there are delivered.
 */
package com.degoo.diguogameshow

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import com.cocos2d.melteno.template.Utils
import com.melteno.common.AppContext
import com.melteno.support.DGApkManager
import com.melteno.support.DGDownloadInfo
import com.melteno.update.DefaultUpdateDialog
import com.melteno.update.UpdateManager
import com.melteno.yua.shell.appupdate.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class GameShowTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        StubServer.start()
        AppContext.getInstance().onCreate(com.melteno.common.AppConfig(app, false, false))
        // These classes keep their own context, and each must see this test's Application before
        // any call below.
        Utils.setContext(app)
        MeltenoGameShow.setContext(app)
        FGHelper.setContext(app)
        // The manager and FileProvider's roots are kept per process; each test has its own Application.
        DGApkManager::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun stop() = StubServer.stop()

    /**
     * Polls done for up to 10 s of real time, idling the main looper and sleeping 20 ms between
     * checks; the final assertTrue turns a timeout into a failure.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    @Test
    fun newerVersionOnTheServerIsOfferedDownloadedAndInstalled() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var started: Boolean? = null
        // started stays null until RemoteConfig reports, so await waits for the report itself, not
        // for its value.
        RemoteConfig.setListener { started = it }
        RemoteConfig.start()
        await { started != null }
        // The server offers a newer version that is flagged to be shown and is not mandatory.
        assertTrue(started!! && RemoteConfig.needUpdate() && RemoteConfig.isShow())
        assertFalse(RemoteConfig.isMandatory())

        // The last argument false asks for an optional update, matching isMandatory above.
        UpdateManager.getInstance(activity, RemoteConfig.getLastestUrl(), RemoteConfig.getLastestVersion(), false).start()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("1.0.6", dialog.findViewById<TextView>(R.id.versionView)!!.text)
        // An optional update leaves the dialog closable.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.closeButton)!!.visibility)
        val control = dialog.findViewById<TextView>(R.id.controlButton)!!
        // The first click starts the download, and the button's text turns to the install string
        // once it completes.
        control.performClick()
        await { control.text == app.getString(R.string.install) }

        // The second click starts the installer: an ACTION_VIEW intent typed as an APK package
        // archive.
        control.performClick()
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)

        // The game screen is recreated and offered a mandatory update: it gets a dialog of its own.
        dialog.dismiss()
        val recreated = Robolectric.buildActivity(Activity::class.java).setup().get()
        UpdateManager.getInstance(recreated, RemoteConfig.getLastestUrl(), RemoteConfig.getLastestVersion(), true).start()
        shadowOf(Looper.getMainLooper()).idle()
        val offered = ShadowDialog.getLatestDialog()
        // A fresh dialog is built for the new activity rather than the old one being reused, and
        // the forced update hides its close button.
        assertNotSame(dialog, offered)
        assertEquals(View.GONE, offered.findViewById<View>(R.id.closeButton)!!.visibility)
    }

    @Test
    fun mandatoryUpdateCannotBeClosed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Built directly, without UpdateManager, so setForceUpdate alone decides the close button.
        val dialog = DefaultUpdateDialog(activity).apply { setForceUpdate(true); show() }
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.closeButton)!!.visibility)
        // Back does not dismiss a forced-update dialog.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
    }

    @Test
    fun downloadReportsProgressAndInstallsOrFailsAndOldDownloadsArePruned() {
        val manager = DGApkManager.getInstance(app)
        val events = ArrayList<String>()
        manager.setListener(object : DGApkManager.Listener {
            // Each callback is logged as text so the whole sequence can be compared in one
            // assertion.
            override fun onDownloadCompleted(id: Int, info: DGDownloadInfo) { events += "done ${info.fileName}" }
            override fun onDownloadFailed(id: Int, info: DGDownloadInfo) { events += "failed ${info.fileName}" }
            override fun onDownloadProgress(id: Int, info: DGDownloadInfo, writeBytes: Int, totalBytes: Int) {
                events += "$writeBytes/$totalBytes"
            }
        })
        // The expected byte count is the size of the file StubServer serves for that URL.
        val size = File("stubs/stubserver-data/res.game-studio.example/platform/promo/puzzle.apk").length()
        // With the last argument true, completion is followed by an ACTION_VIEW activity start, as
        // asserted below.
        assertTrue(manager.addDownload(DGDownloadInfo("https://res.game-studio.example/platform/promo/puzzle.apk", "puzzle", "com.example.promo.puzzle"), true))
        await { events.isNotEmpty() && events.last().startsWith("done") }
        // Exactly one progress report, with written bytes equal to total bytes, comes before
        // completion.
        assertEquals(listOf("$size/$size", "done puzzle.apk"), events)
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)

        // StubServer does not serve this URL, so the download fails and leaves no file at its
        // download path.
        assertTrue(manager.addDownload(DGDownloadInfo("https://res.game-studio.example/platform/none.apk", "none"), false))
        await { events.last() == "failed none.apk" }
        assertFalse(File(manager.getDownloadPath("none.apk")).exists())

        // The failed download is still recorded in jsonData until it is pruned.
        assertTrue(manager.jsonData.has("none.apk"))
        // The short pause puts both downloads in the past before removeByExpires(1) prunes them;
        // afterwards neither the none.apk record nor the puzzle.apk file remains.
        Thread.sleep(5)
        manager.removeByExpires(1)
        assertFalse(manager.jsonData.has("none.apk") || File(manager.getDownloadPath("puzzle.apk")).exists())
        // Detaches the listener so later downloads add nothing to events.
        manager.setListener(null)
    }

    @Test
    fun promoInterstitialIsReportedAndItsClickHandsTheAppOn() {
        // Utils needs a current activity to show the interstitial dialog in.
        Utils.setActivity(Robolectric.buildActivity(Activity::class.java).setup().get())
        val calls = ArrayList<String>()
        // The delegate is a dynamic proxy: each call records its method name plus the
        // adjust_tracker of an FGAppItem passed as second argument, and it returns true to every
        // boolean-returning method, so shouldDisplayInterstitial allows the display.
        MeltenoGameShow.setDelegate(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MeltenoGameShowDelegate::class.java)) { _, method, args ->
            calls += method.name + ((args?.getOrNull(1) as? FGAppItem)?.let { " " + it.adjust_tracker } ?: "")
            if (method.returnType == Boolean::class.javaPrimitiveType) true else null
        } as MeltenoGameShowDelegate)
        var opened: List<String>? = null
        // Records the package, name and URL handed on when the promo is clicked.
        Extension.setListener { pkg, name, url -> opened = listOf(pkg, name, url) }
        MeltenoGameShow.cacheInterstitial()
        // Attribution that arrives later goes with the next request.
        MeltenoGameShow.pending("network", "Organic")
        MeltenoGameShow.cacheInterstitial()
        // Waits for a cached interstitial and for a promo request that carried the pending network
        // value.
        await { MeltenoGameShow.hasInterstitial() && StubServer.received.any { "/platform/promo/" in it && "network=Organic" in it } }

        assertTrue(MeltenoGameShow.showInterstitial("promo"))
        // The dialog's content view holds one layout, whose second child is the clickable promo.
        val layout = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        layout.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("com.example.promo.puzzle", "拼图乐园", "https://res.game-studio.example/platform/promo/puzzle.apk"), opened)
        // The recorded calls run asked, displayed, clicked, closed, with the promo's tracker on
        // display and on click.
        assertEquals(listOf("shouldDisplayInterstitial", "didDisplayInterstitial promo1", "didClickInterstitial promo1", "didCloseInterstitial"), calls)
    }

    @Test
    fun ipCountryIsKeptAndPassedOnAndTrackingLinksReachTheirHost() {
        var country: String? = null
        MeltenoSta.setListener(object : MeltenoStaListener {
            override fun onNetworkInfo(info: String) {}
            override fun onIP(ip: String, cc: String, proxy: Boolean) { country = cc }
        })
        // The ip argument is empty; only the country code is checked.
        MeltenoSta.onIP("", "CN", true)
        // The listener hears the code, and getCountryCode returns it afterwards.
        assertEquals(listOf("CN", "CN"), listOf(country, MeltenoSta.getCountryCode()))
        MeltenoSta.forwardHttpGet("https://app.adjust.com/promo1?campaign=game")
        // StubServer records a forwarded GET as method, host, path and query.
        assertTrue("GET app.adjust.com/promo1?campaign=game" in StubServer.received)
    }

    @Test
    fun settingsComeFromTheBundledAppConfigUntilTheServersArrives() {
        var cached: Boolean? = null
        // The listener is told whether the server's config was cached.
        AppConfig.setListener { cached = it }
        // Nothing cached yet: the first read takes the bundled config, which names no test event.
        assertTrue(AppConfig.getIsLocalCBInterstititial())
        assertEquals(100f, AppConfig.getTARate(app))
        assertEquals("", AppConfig.getGameFunctionSetting(app, "test_log_event", ""))
        // Fetches the server's config; the reads after it take the server's values instead of the
        // bundled ones.
        MeltenoGameShow.cacheAppConfig()
        await { cached != null }
        assertTrue(cached!!)
        assertEquals("ltv_d1_0_1", AppConfig.getGameFunctionSetting(app, "test_log_event", ""))
        // A key that neither config has gives back the default.
        assertEquals("fallback", AppConfig.getGameFunctionSettingString("no_such_key", "fallback"))
    }
}
