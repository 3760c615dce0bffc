package com.melteno.animator.option

import android.view.View
import com.melteno.animator.AnimationOption

/**
 * 旋转
 * @param from 起始角度
 * @param to 终止角度
 */
class RotationOption(
    private val from: Float,
    private val to: Float
) : AnimationOption {

    override fun update(progress: Float, target: View) {
        // Degrees, linear: from 0, to 360, progress 0.5 gives 180.
        target.rotation = (from + (to - from) * progress)
    }
}
