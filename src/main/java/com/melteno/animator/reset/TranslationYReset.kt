/*
 * Sets a view's translationY straight to one fixed offset, which restores a known starting state
 * before animating.
 */
package com.melteno.animator.reset

import android.view.View
import com.melteno.animator.AnimationReset

/**
 * Y坐标偏移
 * @param value 初始Y坐标偏移量
 */
class TranslationYReset(private val value: Float) : AnimationReset {
    override fun initTarget(target: View) {
        target.translationY = value
    }
}
