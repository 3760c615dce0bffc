package com.melteno.animator

import android.animation.Animator

// 目前的回调都是内部动画的回调,
// 链被锁定时结束的动画不会回调 onAnimationEnd
interface StepListener : Animator.AnimatorListener {
}
