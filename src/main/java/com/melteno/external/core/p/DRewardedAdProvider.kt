/*
 * Rewarded provider contract: fullscreen controls and event listeners, plus a second helper for
 * reward callbacks.
 */
package com.melteno.external.core.p

import com.melteno.external.core.i.IDAdFullscreenControl
import com.melteno.external.core.listener.DAdListener
import com.melteno.external.core.listener.DAdRewardedListener
import com.melteno.external.core.u.ListenerHelper

interface DRewardedAdProvider : IDAdFullscreenControl, ListenerDispatcher<DAdListener> {
    /**
     * DRewardedAdControlWrapper.bind calls this right after bindListener.
     */
    fun bindRewardedListener(listener: ListenerHelper<DAdRewardedListener>)
}
