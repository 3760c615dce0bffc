/*
 * Adds hiding a banner ad and requesting its size to the scene-based show call.
 */
package com.melteno.external.core.i

interface IDAdBannerControl:IDAdControl {
    fun hideAd()
    fun requestAdBannerSize()
}
