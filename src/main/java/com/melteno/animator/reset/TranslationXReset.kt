/*
 * Sets a view's translationX straight to one fixed offset, which restores a known starting state
 * before animating.
 */
package com.melteno.animator.reset

import android.view.View
import com.melteno.animator.AnimationReset

/**
 * X坐标偏移
 * @param value 初始X坐标偏移量
 */
class TranslationXReset(private val value: Float) : AnimationReset {
    override fun initTarget(target: View) {
        target.translationX = value
    }
}
