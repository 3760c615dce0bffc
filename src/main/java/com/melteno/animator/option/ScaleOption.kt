/*
 * Interpolates a view's scale between two bounds as progress changes; if only the X bounds are
 * given, the Y bounds copy them, so the scaling stays uniform.
 */
package com.melteno.animator.option

import android.view.View
import com.melteno.animator.AnimationOption

/**
 * 缩放属性配置
 * @param minScaleX X轴最小缩放比例
 * @param maxScaleX X轴最大缩放比例
 * @param minScaleY Y轴最小缩放比例（默认等于X轴）
 * @param maxScaleY Y轴最大缩放比例（默认等于X轴）
 */
class ScaleOption @JvmOverloads constructor(
    private val minScaleX: Float,
    private val maxScaleX: Float,
    private val minScaleY: Float = minScaleX,
    private val maxScaleY: Float = maxScaleX
) : AnimationOption {

    override fun update(progress: Float, target: View) {
        // From 1 to 2 at progress 0.5 gives 1.5; progress outside 0..1 goes past the bounds.
        val scaleX = minScaleX + (maxScaleX - minScaleX) * progress
        val scaleY = minScaleY + (maxScaleY - minScaleY) * progress
        target.scaleX = scaleX
        target.scaleY = scaleY
    }
}
