/*
 * Runs the game with the stub server up, waits until the game handler reports a cross-promotion
 * interstitial, then shows it twice. The first time the promoted package is absent, and tapping
 * "下载" must end in a VIEW intent for a package archive. The second time the package and a launcher
 * activity are registered in the shadow package manager, and tapping "打开" must start that launcher
 * and report an impression to the stub server. The started-activity queue is drained before the
 * first show, so later checks see only what the interstitial started.
 */
package com.melteno.host

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cocos2d.melteno.template.PubShareService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** The promo interstitial: a missing app is downloaded and installed, an installed one is opened. */
@RunWith(AppHostRunner::class)
class PromoTest {

    /**
     * Depth-first search for a TextView whose text equals the label. any() stops at the first
     * match, so at most one view is clicked, and the result is false when nothing matched.
     */
    private fun tap(root: View, text: String): Boolean = when {
        root is TextView && root.text == text -> root.performClick()
        root is ViewGroup -> (0 until root.childCount).any { tap(root.getChildAt(it), text) }
        else -> false
    }

    @Test
    fun promotedAppIsDownloadedWhenMissingAndOpenedWhenInstalled() {
        StubServer.start()
        try {
            val host = AppHost()
            host.startGame()
            val handler = PubShareService.getInstance().gameHandler
            assertTrue(host.await { handler.hasMeltenoInterstitial() })
            while (shadowOf(host.app).nextStartedActivity != null) continue

            handler.showMeltenoInterstitial("promo")
            host.idle()
            assertTrue(tap(ShadowDialog.getLatestDialog().window!!.decorView, "下载"))
            assertTrue(host.await { shadowOf(host.app).peekNextStartedActivity() != null })
            val install = shadowOf(host.app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("application/vnd.android.package-archive", install.type)

            val promoted = "com.example.promo.puzzle"
            shadowOf(host.app.packageManager).installPackage(PackageInfo().apply { packageName = promoted })
            val launcher = ComponentName(promoted, "$promoted.Main")
            // The activity and its MAIN/LAUNCHER filter give the package a launchable component,
            // which the assertion after the second tap expects to be started.
            shadowOf(host.app.packageManager).addActivityIfNotPresent(launcher)
            shadowOf(host.app.packageManager).addIntentFilterForActivity(launcher,
                IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
            handler.showMeltenoInterstitial("promo")
            host.idle()
            assertTrue(tap(ShadowDialog.getLatestDialog().window!!.decorView, "打开"))
            assertEquals(launcher, shadowOf(host.app).nextStartedActivity.component)
            assertTrue(host.await { StubServer.received.any { it.startsWith("GET view.adjust.com/impression/promo1") } })
        } finally {
            StubServer.stop()
        }
    }
}
