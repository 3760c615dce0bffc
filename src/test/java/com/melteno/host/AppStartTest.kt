package com.melteno.host

import android.app.Activity
import com.melteno.game.launcher.GameMainActivity
import com.melteno.yua.shell.ShellConfig
import com.melteno.yua.shell.ShellLifecycle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppHostRunner::class)
class AppStartTest {

    @Test
    fun gameScreenStartsAndShellConfigDispatchesItsLifecycle() {
        val calls = ArrayList<String>()
        val listener = object : ShellLifecycle {
            override fun onActivityCreate(activity: Activity) { calls.add("create") }
            override fun onActivityStart(activity: Activity) { calls.add("start") }
            override fun onActivityResume(activity: Activity) { calls.add("resume") }
        }
        ShellConfig.registerShellLifecycle(listener)
        try {
            val host = AppHost()
            host.start(GameMainActivity::class.java)
            assertEquals(listOf(GameMainActivity::class.java.name), host.created)
            assertEquals(listOf("create", "start", "resume"), calls)
        } finally {
            ShellConfig.unregisterShellLifecycle(listener)
        }
    }
}
