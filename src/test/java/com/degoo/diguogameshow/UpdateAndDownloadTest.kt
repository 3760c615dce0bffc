package com.degoo.diguogameshow

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.cocos2d.melteno.template.Utils
import com.melteno.common.AppContext
import com.melteno.support.DGApkManager
import com.melteno.support.DGDownloadInfo
import com.melteno.update.UpdateManager
import com.melteno.yua.shell.appupdate.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

@RunWith(RobolectricTestRunner::class)
class UpdateAndDownloadTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        StubServer.start()
        AppContext.getInstance().onCreate(com.melteno.common.AppConfig(app, false, false))
        Utils.setContext(app)
        MeltenoGameShow.setContext(app)
    }

    @After
    fun stop() = StubServer.stop()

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
        RemoteConfig.setListener { started = it }
        RemoteConfig.start()
        await { started != null }
        assertTrue(started!! && RemoteConfig.needUpdate() && RemoteConfig.isShow())
        assertFalse(RemoteConfig.isMandatory())

        UpdateManager.getInstance(activity, RemoteConfig.getLastestUrl(), RemoteConfig.getLastestVersion(), false).start()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("1.0.6", dialog.findViewById<TextView>(R.id.versionView)!!.text)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.closeButton)!!.visibility)
        val control = dialog.findViewById<TextView>(R.id.controlButton)!!
        control.performClick()
        await { control.text == app.getString(R.string.install) }

        control.performClick()
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun failedDownloadIsReportedAndOldDownloadsArePruned() {
        val manager = DGApkManager.getInstance(app)
        val failed = ArrayList<String>()
        manager.setListener(object : DGApkManager.Listener {
            override fun onDownloadCompleted(id: Int, info: DGDownloadInfo) {}
            override fun onDownloadFailed(id: Int, info: DGDownloadInfo) { failed.add(info.fileName) }
            override fun onDownloadProgress(id: Int, info: DGDownloadInfo, writeBytes: Int, totalBytes: Int) {}
        })
        assertTrue(manager.addDownload(DGDownloadInfo("https://res.game-studio.example/platform/none.apk", "none"), false))
        await { failed == listOf("none.apk") }
        assertFalse(File(manager.getDownloadPath("none.apk")).exists())

        assertTrue(manager.jsonData.has("none.apk"))
        Thread.sleep(5)
        manager.removeByExpires(1)
        assertFalse(manager.jsonData.has("none.apk"))
        manager.setListener(null)
    }

    @Test
    fun settingsTakeTheirDefaultsUntilTheServersAppConfigArrives() {
        var cached: Boolean? = null
        AppConfig.setListener { cached = it }
        assertEquals(100f, AppConfig.getTARate(app))
        assertFalse(AppConfig.getIsLocalCBInterstititial())
        MeltenoGameShow.cacheAppConfig()
        // The bundled config is read at once; the server's follows.
        assertTrue(AppConfig.getGameFunctionSettingBool("rna_on", false))
        await { cached != null }
        assertTrue(cached!! && AppConfig.getIsLocalCBInterstititial())
        assertEquals("fallback", AppConfig.getGameFunctionSettingString("no_such_key", "fallback"))
    }
}
