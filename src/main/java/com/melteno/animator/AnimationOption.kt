/*
 * Contract that maps an animation's progress value onto a view property.
 */
package com.melteno.animator

import android.view.View

interface AnimationOption {
    fun update(progress: Float, target: View)
}
