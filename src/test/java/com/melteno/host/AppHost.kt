package com.melteno.host

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import com.melteno.shell.bytedance.R
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration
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
        // The device: the install-time permissions Android grants, its id, a validated network (with the
        // sticky connectivity broadcast Android sends to new receivers) and a mail app.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3e9a1c7b2d4e60")
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
        app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val mailApp = ComponentName("com.example.mail", "com.example.mail.Compose")
        shadowOf(app.packageManager).addActivityIfNotPresent(mailApp)
        shadowOf(app.packageManager).addIntentFilterForActivity(mailApp, IntentFilter(Intent.ACTION_SENDTO).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("mailto")
        })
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

    /** Whether a line logged under [tag] (by the program, a stand-in or a replacement) holds [text]. */
    fun logged(tag: String, text: String) = ShadowLog.getLogsForTag(tag).any { it.msg.contains(text) }

    /** Starts the manifest's launcher activity, as the home screen does. */
    fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
    }

    /** Launches the program, agrees to the consent and opens the game screen the splash asks for. */
    fun startGame(): Activity {
        launch()
        agreeToConsent()
        return follow()
    }

    /** Starts the activity the program asked for last. */
    fun follow(): Activity {
        val next = shadowOf(app).nextStartedActivity!!
        return start(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next)
    }

    /** Ticks the consent dialog's box and agrees. */
    fun agreeToConsent() {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<CheckBox>(R.id.agreeCheckBox)!!.isChecked = true
        dialog.findViewById<View>(R.id.agreeButton)!!.performClick()
        // Android hands its sticky connectivity broadcast to the receivers the SDKs' start registers.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
    }

    /**
     * Lets the main looper's clock run, 100 ms a step, and the worker threads run, 50 ms of real time
     * a step, until [done] or [millis] of the clock have passed.
     */
    fun await(millis: Long = 30_000, done: () -> Boolean): Boolean {
        for (step in 0 until millis / 100) {
            if (done()) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        return done()
    }
}
