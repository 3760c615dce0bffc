/*
 * Lets a provider take the listener helper a wrapper owns.
 */
package com.melteno.external.core.p

import com.melteno.external.core.u.ListenerHelper

interface ListenerDispatcher<T> {
    fun bindListener(listenerHelper: ListenerHelper<T>)
}
