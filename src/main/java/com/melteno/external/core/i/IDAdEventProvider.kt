/*
 * Lets DAdListener instances be added and removed to receive ad events.
 */
package com.melteno.external.core.i

import com.melteno.external.core.listener.DAdListener

interface IDAdEventProvider {
    fun addEventListener(listener: DAdListener)
    fun removeEventListener(listener: DAdListener)
}
