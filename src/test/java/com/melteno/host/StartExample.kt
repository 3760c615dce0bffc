package com.melteno.host

import com.cocos.lib.CocosJavascriptJavaBridge
import com.melteno.external.kit.ccc.DCCKit
import com.melteno.game.launcher.GameMainActivity
import org.junit.Test
import org.junit.runner.RunWith
import stubserver.StubServer

/**
 * The README's start example: starts the program as Android does, plays the game's part on the
 * bridge, and prints what happened.
 */
@RunWith(AppHostRunner::class)
class StartExample {

    @Test
    fun start() {
        StubServer.start()
        val host = AppHost()
        println("== application: ${host.app.javaClass.name}")
        host.start(GameMainActivity::class.java)
        println("== activities created: ${host.created}")
        for ((method, params) in listOf("getCoreVersion" to "", "testMode" to "")) {
            println("== game -> $method($params): ${DCCKit.callFromCocos(method, params)}")
        }
        host.idle()
        println("== scripts the engine received:")
        CocosJavascriptJavaBridge.scripts.forEach { println("   $it") }
        println("== requests the stub server received:")
        StubServer.received.forEach { println("   $it") }
        StubServer.stop()
    }
}
