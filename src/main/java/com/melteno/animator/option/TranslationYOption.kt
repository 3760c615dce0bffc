/*
 * Moves a view vertically by setting translationY on a straight line between two offsets as
 * progress changes.
 */
package com.melteno.animator.option

import android.view.View
import com.melteno.animator.AnimationOption

/**
 * Y坐标偏移
 * @param from 初始Y坐标偏移量
 * @param to 结束Y坐标偏移量
 */
class TranslationYOption(
    private val from: Float,
    private val to: Float
) : AnimationOption {

    override fun update(progress: Float, target: View) {
        // From 0 to 100 at progress 0.25 gives 25.
        target.translationY = from + (to - from) * progress
    }
}
