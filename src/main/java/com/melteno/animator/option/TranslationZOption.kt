/*
 * Raises or lowers a view by setting translationZ on a straight line between two values as
 * progress changes.
 */
package com.melteno.animator.option

import android.view.View
import com.melteno.animator.AnimationOption

/**
 * Z轴
 */
class TranslationZOption(
    private val from: Float,
    private val to: Float
) : AnimationOption {

    override fun update(progress: Float, target: View) {
        target.translationZ = from + (to - from) * progress
    }
}
