/*
 * Contract that sets a view property to its starting value before animating.
 */
package com.melteno.animator

import android.view.View

interface AnimationReset {
    fun initTarget(target: View)
}
