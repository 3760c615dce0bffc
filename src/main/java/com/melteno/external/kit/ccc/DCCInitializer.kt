/*
 * Startup initializer that wires the bridge. Outgoing messages go to DCCOutDelegate, and listener
 * objects are registered on the banner, interstitial and rewarded controls. The vibration helper
 * then receives the context.
 */
package com.melteno.external.kit.ccc

import android.content.Context

import androidx.startup.Initializer

import com.melteno.external.core.DAdControl
import com.melteno.external.kit.json.MainExternalDispatcher
import com.melteno.external.kit.json.impl.BannerListenerImpl
import com.melteno.external.kit.json.impl.InterstitialListenerImpl
import com.melteno.external.kit.json.impl.RewardedListenerImpl
import com.melteno.external.kit.json.impl.VibrateDelegate

class DCCInitializer : Initializer<String> {
    override fun create(context: Context): String {

        MainExternalDispatcher.setExternalCallback(DCCOutDelegate)
        DAdControl.getBannerControl().addBannerSizeListener(BannerListenerImpl)
        DAdControl.getInterstitialControl().addEventListener(InterstitialListenerImpl)
        DAdControl.getRewardedControl().addEventListener(RewardedListenerImpl)
        // RewardedListenerImpl is registered twice, once as event listener and once for rewards.
        DAdControl.getRewardedControl().addRewardedListener(RewardedListenerImpl)

        VibrateDelegate.bind(context)

        // The returned value carries no meaning.
        return ""
    }

    /**
     * No dependencies, so androidx.startup does not order this after other initializers.
     */
    override fun dependencies(): List<Class<out Initializer<*>?>?> = mutableListOf()
}
