/*
 * Sets a view's rotation straight to one fixed angle, which restores a known starting state.
 */
package com.melteno.animator.reset

import android.view.View
import com.melteno.animator.AnimationReset

/**
 * 角度
 * @param value 初始角度
 */
class RotationReset(private val value: Float) : AnimationReset {
    override fun initTarget(target: View) {
        target.rotation = value
    }
}
