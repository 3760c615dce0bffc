/*
 * Registers a ShellLifecycle listener, creates GameMainActivity, feeds it a permission result,
 * then pauses and stops it. The listener must have received both, in that order. It is
 * unregistered in finally so it records nothing in later tests.
 */
package com.melteno.shell

import android.app.Activity
import com.melteno.game.launcher.GameMainActivity
import com.melteno.host.AppHostRunner
import com.melteno.yua.shell.ShellConfig
import com.melteno.yua.shell.ShellLifecycle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AppHostRunner::class)
class GameScreenForwardingTest {

    @Test
    fun permissionResultsAndStopReachTheShell() {
        val calls = ArrayList<String>()
        val listener = object : ShellLifecycle {
            override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
                calls.add("permissions $requestCode")
            }
            override fun onActivityStop(activity: Activity) { calls.add("stop") }
        }
        ShellConfig.registerShellLifecycle(listener)
        try {
            val controller = Robolectric.buildActivity(GameMainActivity::class.java).setup()
            // Called directly, with no real request behind it, so only the forwarding of the code
            // is tested. Pause comes before stop, as Android's lifecycle order requires.
            controller.get().onRequestPermissionsResult(201119, arrayOf("p"), intArrayOf(0))
            controller.pause().stop()
            assertEquals(listOf("permissions 201119", "stop"), calls)
        } finally {
            ShellConfig.unregisterShellLifecycle(listener)
        }
    }
}
