/*
 * Moves a view sideways by setting translationX on a straight line between two offsets as progress
 * changes.
 */
package com.melteno.animator.option

import android.view.View
import com.melteno.animator.AnimationOption

/**
 * X坐标偏移
 * @param from 初始X坐标偏移量
 * @param to 结束X坐标偏移量
 */
class TranslationXOption(
    private val from: Float,
    private val to: Float
) : AnimationOption {

    override fun update(progress: Float, target: View) {
        // From 0 to 100 at progress 0.25 gives 25.
        target.translationX = from + (to - from) * progress
    }
}
