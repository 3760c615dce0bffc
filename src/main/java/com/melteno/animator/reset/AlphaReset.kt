/*
 * Sets a view's alpha straight to one fixed value, which restores a known starting state.
 */
package com.melteno.animator.reset

import android.view.View
import com.melteno.animator.AnimationReset

/**
 * 透明度重置
 * @param value 初始值
 */
class AlphaReset(private val value: Float) : AnimationReset {
    override fun initTarget(target: View) {
        target.alpha = value
    }
}
