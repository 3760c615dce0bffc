/*
 * Holds listeners in a copy-on-write list, so invoke walks a snapshot while others add or remove.
 */
package com.melteno.external.core.u

import java.util.concurrent.CopyOnWriteArrayList

class ListenerHelper<T> {
    private val listeners = CopyOnWriteArrayList<T>()

    fun add(listener: T?) {
        listener ?: return
        // Duplicates are kept, so a listener added twice runs twice; remove drops only the first
        // copy.
        listeners.add(listener)
    }

    fun remove(listener: T?) {
        listener ?: return
        listeners.remove(listener)
    }

    // A failing listener must not keep the others from being notified.
    fun invoke(action: (T) -> Unit) {
        listeners.forEach {
            if (it != null) runCatching { action(it) }
        }
    }

    fun clear() {
        listeners.clear()
    }
}
