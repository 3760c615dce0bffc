/*
 * Registers this module's delegate objects as the implementations behind the banner, interstitial
 * and rewarded ad controls, tracking, events and intents. It also registers a game activity
 * lifecycle with the shell configuration, and runs as an androidx.startup initializer.
 */
package com.melteno.shell.bytedance

import android.content.Context
import android.util.Log
import androidx.startup.Initializer
import com.melteno.external.core.DAdControl
import com.melteno.external.core.DIntent
import com.melteno.external.core.DTrack
import com.melteno.yua.shell.ShellConfig
import com.ixnotia.android.unity.GameActivityDelegate

class ShellInitializer : Initializer<String> {
    override fun create(context: Context): String {
        DAdControl.setBannerAdControlImpl(DAdBannerDelegate)
        DAdControl.setInterstitialAdControlImpl(DAdInterstitialDelegate)
        DAdControl.setRewardedAdControlImpl(DAdRewardedDelegate)
        DTrack.setTrackImpl(DTrackDelegate)
        DTrack.setEventImpl(DEventDelegate)
        // The event delegate gets the context only after it has been set as the event
        // implementation.
        DEventDelegate.init(context)
        DIntent.setIntentImpl(DIntentDelegate)
        ShellConfig.registerShellLifecycle(GameActivityDelegate())
        Log.d("ShellInitializer", "create.SUCCESS")
        // The result carries no data; the empty string only satisfies Initializer<String>.
        return ""
    }

    /**
     * An empty list means no other initializer has to run before this one.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> = ArrayList()
}
