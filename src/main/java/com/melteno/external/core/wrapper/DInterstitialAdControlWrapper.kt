/*
 * Public interstitial control that forwards to a provider set by bind. It keeps the event
 * listeners and hands that list to the provider on bind.
 */
package com.melteno.external.core.wrapper

import com.melteno.external.core.ad.DInterstitialAdControl
import com.melteno.external.core.listener.DAdListener
import com.melteno.external.core.p.DInterstitialAdProvider
import com.melteno.external.core.u.ListenerHelper

class DInterstitialAdControlWrapper : DInterstitialAdControl {
    private var interstitialAdControlImpl: DInterstitialAdProvider? = null

    private val listenerHelper = ListenerHelper<DAdListener>()

    /**
     * A second bind replaces the provider and hands it the same helper, so registered listeners
     * stay.
     */
    fun bind(impl: DInterstitialAdProvider) {
        this.interstitialAdControlImpl = impl
        impl.bindListener(listenerHelper)
    }

    /**
     * Reports false while no provider is bound.
     */
    override fun hasAd(): Boolean = interstitialAdControlImpl?.hasAd() ?: false

    override fun showAd(sceneId: String) {
        // Dropped silently before bind.
        interstitialAdControlImpl?.showAd(sceneId)
    }

    override fun addEventListener(listener: DAdListener) {
        listenerHelper.add(listener)
    }

    override fun removeEventListener(listener: DAdListener) {
        listenerHelper.remove(listener)
    }
}
