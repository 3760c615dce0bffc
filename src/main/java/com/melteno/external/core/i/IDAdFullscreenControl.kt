/*
 * Adds a check for whether an ad is available to the scene-based show call.
 */
package com.melteno.external.core.i

interface IDAdFullscreenControl:IDAdControl {
    fun hasAd():Boolean
}
