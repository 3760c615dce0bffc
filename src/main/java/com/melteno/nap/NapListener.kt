/*
 * Callbacks for a bottom ad or an inner ad being shown or hidden.
 */
package com.melteno.nap

interface NapListener {
    fun onShowBottomAd()
    fun onHideBottomAd()
    fun onShowInnerAd()
    fun onHideInnerAd()
}
