/*
 * Sets a view's translationZ straight to one fixed offset, which restores a known starting state
 * before animating.
 */
package com.melteno.animator.reset

import android.view.View
import com.melteno.animator.AnimationReset

/**
 * Z轴
 * @param value 初始Z坐标偏移量
 */
class TranslationZReset(private val value: Float) : AnimationReset {
    override fun initTarget(target: View) {
        target.translationZ = value
    }
}
