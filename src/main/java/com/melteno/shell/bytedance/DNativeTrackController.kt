/*
 * Shared tracking state: event names that DTrackDelegate drops, and flags such as the
 * load-complete check in onGameReady.
 */
package com.melteno.shell.bytedance

import java.util.HashSet

import kotlin.jvm.JvmStatic

object DNativeTrackController {
    @JvmStatic
    val skipEvents: HashSet<String> = HashSet()

    @JvmStatic
    var isTrackRegister = false

    @JvmStatic
    var isTrackLoadComplete = false

    @JvmStatic
    fun isSkip(event: String): Boolean {
        return skipEvents.contains(event)
    }
}
