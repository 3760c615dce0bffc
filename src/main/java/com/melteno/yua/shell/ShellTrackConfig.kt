/*
 * Keeps a list of tracking listeners and passes Adjust attribution changes to each of them. The
 * list is filled lazily: the first dispatch looks up ShellTrackListener implementations with
 * ClassFinder and adds them through saveVolunteer to any listeners registered by hand.
 */
package com.melteno.yua.shell

import com.lollipop.finder.ClassFinder
import com.lollipop.finder.ClassVolunteer

object ShellTrackConfig : BasicConfig() {

    private val trackListenerList = ArrayList<ShellTrackListener>()

    private var isInit = false

    @JvmStatic
    fun registerTrackListener(listener: ShellTrackListener) {
        // Duplicates are not checked, so a listener added twice is called twice, and each
        // unregister call removes only one entry.
        trackListenerList.add(listener)
    }

    @JvmStatic
    fun unregisterTrackListener(listener: ShellTrackListener) {
        trackListenerList.remove(listener)
    }

    private fun findTrackListenerClass(): ClassVolunteer<ShellTrackListener> {
        return ClassFinder.find(ShellTrackListener::class.java)
    }

    private fun initImpl() {
        if (isInit) {
            return
        }
        try {
            saveVolunteer(findTrackListenerClass(), trackListenerList)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // The flag is set even when discovery throws, so lookup runs at most once.
        isInit = true
    }

    private fun findTrackListener(): List<ShellTrackListener> {
        initImpl()
        return trackListenerList
    }

    private fun invokeTrackListener(callback: ShellTrackListener.() -> Unit) {
        findTrackListener().forEach {
            // Each listener runs in its own try block, so one that fails does not stop the rest.
            try {
                it.callback()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun onAdjustAttributionChanged(attr: Any?) {
        invokeTrackListener {
            onAdjustAttributionChanged(attr)
        }
    }

}
