/*
 * Builds a two-step chain: a Mark step that logs and ends at once, then a location permission
 * request. The chain runs twice. Without the permission it stops after mark and leaves a request
 * with code 201119. Once the permission is granted, the same chain runs through to its onComplete
 * handler.
 */
package com.melteno.shell

import android.Manifest
import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.melteno.sdk.GameLoadStep
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameLoadStepTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val log = ArrayList<String>()

    /**
     * Inner, so doStep can append to the test's log.
     */
    private inner class Mark : GameLoadStep() {
        override fun doStep(activity: Activity, onEnd: () -> Unit) {
            log.add("mark")
            onEnd()
        }
    }

    private fun startChain() = Mark().onComplete { log.add("done") }
        .next(GameLoadStep.RequestPermission(listOf(Manifest.permission.ACCESS_FINE_LOCATION)))
        .start(activity)

    @Test
    fun permissionStepWaitsForItsRequestAndPassesOnceGranted() {
        startChain()
        assertEquals(listOf("mark"), log)
        assertEquals(201119, shadowOf(activity).lastRequestedPermission.requestCode)

        // Cleared so the second run's log is checked on its own.
        log.clear()
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        startChain()
        assertEquals(listOf("mark", "done"), log)
    }
}
