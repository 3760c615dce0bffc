/*
 * Adds rewarded listener registration on top of the general ad event listener registration.
 */
package com.melteno.external.core.i

import com.melteno.external.core.listener.DAdRewardedListener

interface IDAdRewardedProvider :IDAdEventProvider{
    fun addRewardedListener(listener: DAdRewardedListener)
    fun removeRewardedListener(listener: DAdRewardedListener)
}
