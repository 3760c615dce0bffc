package com.melteno.host

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Starts the program the way Android does under [AppHostRunner]: the launcher activity of the
 * manifest, then each activity it starts, recording the activities created.
 */
class AppHost {

    val app: Application = RuntimeEnvironment.getApplication()
    val created = ArrayList<String>()

    init {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) {
                created.add(activity.javaClass.name)
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /** Starts the activity of [intent] through its visible state. */
    fun <T : Activity> start(activityClass: Class<T>, intent: Intent = Intent(app, activityClass)): T {
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        idle()
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
