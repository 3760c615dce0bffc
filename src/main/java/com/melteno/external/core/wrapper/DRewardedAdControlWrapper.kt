/*
 * Public rewarded control that forwards show and cache checks to a provider set by bind. It keeps
 * two listener lists, one for ad events and one for reward callbacks, and hands both over on bind.
 */
package com.melteno.external.core.wrapper

import com.melteno.external.core.ad.DRewardedAdControl
import com.melteno.external.core.listener.DAdListener
import com.melteno.external.core.listener.DAdRewardedListener
import com.melteno.external.core.p.DRewardedAdProvider
import com.melteno.external.core.u.ListenerHelper

class DRewardedAdControlWrapper : DRewardedAdControl {
    private var rewardedAdControlImpl: DRewardedAdProvider? = null

    private val eventListenerHelper = ListenerHelper<DAdListener>()
    /**
     * Separate from the event list, so one object can register for both.
     */
    private val rewardedListenerHelper = ListenerHelper<DAdRewardedListener>()

    /**
     * Both helpers must reach the provider; each one only gets notified once it has been bound.
     */
    fun bind(impl: DRewardedAdProvider) {
        this.rewardedAdControlImpl = impl
        impl.bindListener(eventListenerHelper)
        impl.bindRewardedListener(rewardedListenerHelper)
    }

    /**
     * Reports false while no provider is bound.
     */
    override fun hasAd(): Boolean = rewardedAdControlImpl?.hasAd() ?: false

    override fun showAd(sceneId: String) {
        rewardedAdControlImpl?.showAd(sceneId)
    }

    override fun addEventListener(listener: DAdListener) {
        eventListenerHelper.add(listener)
    }

    override fun removeEventListener(listener: DAdListener) {
        eventListenerHelper.remove(listener)
    }

    override fun addRewardedListener(listener: DAdRewardedListener) {
        rewardedListenerHelper.add(listener)
    }

    override fun removeRewardedListener(listener: DAdRewardedListener) {
        rewardedListenerHelper.remove(listener)
    }
}
