/*
 * Ties a NapListener to an androidx Lifecycle. The wrapper registers itself as an observer when it
 * is built and forwards the four ad show/hide calls unchanged to the wrapped listener. On
 * ON_DESTROY it unregisters itself.
 */
package com.melteno.nap

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class NapLifecycleListenerWrapper(lifecycle: Lifecycle,
                                  private val listener: NapListener) : NapListener, LifecycleEventObserver {

    init {
        lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Detaching on destroy stops the lifecycle and the listener manager from holding this
            // wrapper or its listener.
            source.lifecycle.removeObserver(this)
            // This removes the wrapper, not the inner listener, so the wrapper is the object that
            // must be added to NapListenerManager.
            NapListenerManager.removeListener(this)
        }
    }

    override fun onHideBottomAd() {
        listener.onHideBottomAd()
    }

    override fun onHideInnerAd() {
        listener.onHideInnerAd()
    }

    override fun onShowBottomAd() {
        listener.onShowBottomAd()
    }

    override fun onShowInnerAd() {
        listener.onShowInnerAd()
    }

}
