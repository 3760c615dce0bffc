/*
 * Sets a view's scaleY straight to one fixed ratio, which restores a known starting state.
 */
package com.melteno.animator.reset

import android.view.View
import com.melteno.animator.AnimationReset

/**
 * 缩放
 * @param value 初始比例
 */
class ScaleYReset(private val value: Float) : AnimationReset {
    override fun initTarget(target: View) {
        target.scaleY = value
    }
}
