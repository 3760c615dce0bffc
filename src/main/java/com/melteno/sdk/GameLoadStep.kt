/*
 * Runs load steps held in a doubly linked chain, in order. next() links a step and returns it, so
 * calls can be chained. start() can be called on any step and always begins at the head. Each
 * doStep must call onEnd to move on, and the completeCallback fires after the last step ends.
 */
package com.melteno.sdk

import android.app.Activity
import com.zenbevio.melteno.Permissions

abstract class GameLoadStep {

    private var next: GameLoadStep? = null
    private var prev: GameLoadStep? = null
    private var completeCallback: CompleteCallback? = null

    fun next(one: GameLoadStep): GameLoadStep {
        next = one
        one.prev = this
        // The callback is copied forward only if the new step has none. For example,
        // a.onComplete(cb).next(b) gives b cb, but calling onComplete after next sets it only on
        // that one step, and only the tail's callback fires.
        if (one.completeCallback == null) {
            one.completeCallback = completeCallback
        }
        return one
    }

    fun onComplete(callback: CompleteCallback): GameLoadStep {
        completeCallback = callback
        return this
    }

    abstract fun doStep(activity: Activity, onEnd: () -> Unit)

    fun start(activity: Activity) {
        // Recurses up the prev links, so the chain always runs from its first step.
        val prev = prev
        if (prev != null) {
            prev.start(activity)
            return
        }
        onStart(activity)
    }

    private fun onStart(activity: Activity) {
        doStep(activity, onEnd = {
            doNext(activity)
        })
    }

    private fun doNext(activity: Activity) {
        val next = next
        if (next == null) {
            completeCallback?.onComplete()
            return
        }
        next.onStart(activity)
    }

    fun interface CompleteCallback {
        fun onComplete()
    }

    open class RequestPermission(protected val permissionList: List<String>) : GameLoadStep() {

        override fun doStep(activity: Activity, onEnd: () -> Unit) {
            val permissions = HashSet<String>()
            permissionList.forEach {
                if (!Permissions.hasPermission(activity, it)) {
                    permissions.add(it)
                }
            }
            // If every listed permission is already granted, the step ends at once; otherwise only
            // the missing permissions are requested.
            if (permissions.isEmpty()) {
                onEnd()
                return
            }
            Permissions.requestPermissions(activity, permissions.toTypedArray())
        }
    }
}
