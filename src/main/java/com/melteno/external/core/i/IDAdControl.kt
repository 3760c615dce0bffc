/*
 * Base ad control that shows an ad for a scene given by a string id.
 */
package com.melteno.external.core.i

interface IDAdControl {
    fun showAd(sceneId:String)
}
