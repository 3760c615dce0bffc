package com.melteno.shell.bytedance

import android.content.Context
import android.util.Log
import androidx.startup.Initializer
import com.melteno.external.core.DAdControl
import com.melteno.external.core.DIntent
import com.melteno.external.core.DTrack
import com.melteno.external.core.i.IDEvent
import com.melteno.external.core.i.IDIntent
import com.melteno.external.core.i.IDTrack
import com.melteno.external.core.p.DBannerAdProvider
import com.melteno.external.core.p.DInterstitialAdProvider
import com.melteno.external.core.p.DRewardedAdProvider
import com.melteno.yua.shell.ShellConfig
import com.melteno.yua.shell.ShellLifecycle
import com.ixnotia.android.unity.GameActivityDelegate

class ShellInitializer : Initializer<String> {
    /**
     * Wires the delegate objects into the DAdControl, DTrack and DIntent registries and registers
     * a ShellLifecycle with ShellConfig; the returned string carries no data.
     */
    override fun create(context: Context): String {
        DAdControl.setBannerAdControlImpl(DAdBannerDelegate as DBannerAdProvider)
        DAdControl.setInterstitialAdControlImpl(DAdInterstitialDelegate as DInterstitialAdProvider)
        DAdControl.setRewardedAdControlImpl(DAdRewardedDelegate as DRewardedAdProvider)
        DTrack.setTrackImpl(DTrackDelegate as IDTrack)
        DTrack.setEventImpl(DEventDelegate as IDEvent)
        // The event delegate is registered first, then initialised with the startup context.
        DEventDelegate.init(context)
        DIntent.setIntentImpl(DIntentDelegate as IDIntent)
        ShellConfig.registerShellLifecycle(GameActivityDelegate() as ShellLifecycle)
        Log.d("ShellInitializer", "create.SUCCESS")
        return ""
    }

    /**
     * No other Initializer has to run before this one.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> = ArrayList()
}
