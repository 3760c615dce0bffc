package com.melteno.host

import android.content.pm.PackageManager
import com.melteno.common.Security
import com.melteno.game.launcher.GameMainActivity
import com.melteno.shell.bytedance.SplashHelper
import com.zenbevio.melteno.UserPrefs
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubserver.StubServer

/** A start after one that gave consent, passed the real-name check and cached the server's app config. */
@RunWith(AppHostRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LaterStartTest {

    companion object {
        @JvmStatic @BeforeClass fun startServer() = StubServer.start()
        @JvmStatic @AfterClass fun stopServer() = StubServer.stop()
    }

    @Test
    fun theSplashAsksOnceForThePermissionsTheCachedAppConfigTurnsOn() {
        // The earlier start's files, laid in the app's data folder before the Application starts.
        val pkg = "com.huoyu.kxbls.toutiao"
        val data = RuntimeEnvironment.getTempDirectory().createIfNotExists("$pkg-dataDir").toFile()
        data.resolve("files").apply { mkdirs() }
            .resolve(Security.md5("https://res.game-studio.example/platform/appconfig/$pkg.json"))
            .writeText("""{"game_function_setting":{"rna_on":true,"permissions_on":true}}""")
        data.resolve("shared_prefs").apply { mkdirs() }.resolve("${UserPrefs::class.java.name}.xml").writeText(
            """<map><boolean name="PrivacyAgreed-toutiao" value="true" /><boolean name="RealName_Success" value="true" /></map>""")

        val host = AppHost()
        val splash = host.launch()
        val request = shadowOf(splash).lastRequestedPermission
        assertEquals(SplashHelper.PERMISSIONS_LIST.toSet(), request.requestedPermissions.toSet())
        // Denied: the game screen opens all the same, and no later start asks again.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertEquals(GameMainActivity::class.java, host.follow().javaClass)
        assertTrue(UserPrefs.getBoolForKey("AlreadyRequestPermissions", false))
    }
}
