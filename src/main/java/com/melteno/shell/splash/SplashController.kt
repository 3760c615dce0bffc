/*
 * Holds a weak reference to the last bound splash screen, so other code can finish it without
 * keeping it alive.
 */
package com.melteno.shell.splash

import android.app.Activity
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

object SplashController {

    private var splashActivity: WeakReference<Activity>? = null

    @JvmStatic
    internal fun bind(activity: Activity) {
        splashActivity = WeakReference(activity)
    }

    @JvmStatic
    fun finishActivity() {
        splashActivity?.get()?.finish()
        // Cleared after finishing, so a second call does nothing until bind runs again.
        splashActivity = null
    }
}
