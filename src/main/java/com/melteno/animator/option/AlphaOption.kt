package com.melteno.animator.option

import android.view.View
import com.melteno.animator.AnimationOption

/**
 * 透明度
 * @param from 起始透明度
 * @param to 终止透明度
 */
class AlphaOption(
    private val from: Float,
    private val to: Float
) : AnimationOption {

    override fun update(progress: Float, target: View) {
        // Linear blend: from 0, to 1, progress 0.25 gives alpha 0.25.
        target.alpha = from + (to - from) * progress
    }
}
