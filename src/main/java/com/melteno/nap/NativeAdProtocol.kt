/*
 * Contract for checking, showing and hiding a bottom ad and an inner ad placed by a rectangle.
 */
package com.melteno.nap

interface NativeAdProtocol {

    fun hasBottomAd(): Boolean

    fun showBottomAd(weight: Float)

    fun hideBottomAd()

    fun hasInnerAd(): Boolean

    fun showInnerAd(left: Float, top: Float, right: Float, bottom: Float)

    fun hideInnerAd()
}
