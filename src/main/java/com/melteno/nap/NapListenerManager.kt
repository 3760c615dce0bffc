/*
 * Process-wide registry that sends each of the four ad show/hide events to every registered
 * NapListener.
 */
package com.melteno.nap

import java.util.concurrent.CopyOnWriteArrayList

object NapListenerManager {

    /**
     * The copy-on-write list lets listeners remove themselves during a dispatch, as the lifecycle
     * wrapper does, because iteration runs over a snapshot.
     */
    private val listeners = CopyOnWriteArrayList<NapListener>()

    @JvmStatic
    fun addListener(listener: NapListener) {
        // Duplicates are not filtered, so a listener added twice receives each event twice.
        listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: NapListener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun onShowBottomAd() {
        listeners.forEach {
            // A throwing listener is skipped silently, so the remaining listeners still get the
            // event.
            try {
                it.onShowBottomAd()
            } catch (t: Throwable) {
                // ignore
            }
        }
    }

    @JvmStatic
    fun onHideBottomAd() {
        listeners.forEach {
            try {
                it.onHideBottomAd()
            } catch (t: Throwable) {
                // ignore
            }
        }
    }

    @JvmStatic
    fun onShowInnerAd() {
        listeners.forEach {
            try {
                it.onShowInnerAd()
            } catch (t: Throwable) {
                // ignore
            }
        }
    }

    @JvmStatic
    fun onHideInnerAd() {
        listeners.forEach {
            try {
                it.onHideInnerAd()
            } catch (t: Throwable) {
                // ignore
            }
        }
    }
}
