/*
 * Plays a chain of view animations one after another. Each AnimationHelper is one link with a
 * ValueAnimator that animates a float from 0 to 1, and on every frame it passes that value and the
 * target view to its AnimationOption list, after its AnimationReset list has set the starting
 * values. Links are joined through previous and next: next() appends a link, start() and stop()
 * climb back to the first link and act forward from there, and a link that ends by itself starts
 * the link after it. The state field and each link's nextLinkLock flag decide which link counts as
 * running, and they stop a cancel() inside the control methods from also moving the chain on.
 */
package com.melteno.animator

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.drawable.Animatable
import android.util.Log
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import com.melteno.animator.option.AlphaOption
import com.melteno.animator.option.RotationOption
import com.melteno.animator.option.ScaleOption
import com.melteno.animator.option.TranslationXOption
import com.melteno.animator.option.TranslationYOption
import com.melteno.animator.option.TranslationZOption
import com.melteno.animator.reset.AlphaReset
import com.melteno.animator.reset.RotationReset
import com.melteno.animator.reset.ScaleXReset
import com.melteno.animator.reset.ScaleYReset
import com.melteno.animator.reset.TranslationXReset
import com.melteno.animator.reset.TranslationYReset
import com.melteno.animator.reset.TranslationZReset

/**
 * previous is null only on the first link; start, stop, clear and reset all climb to that link
 * before acting.
 */
class AnimationHelper(private var previous: AnimationHelper? = null) : Animatable {

    /**
     * Its values are always set to 0f..1f in startReal, and the options turn that progress into
     * property values.
     */
    private val animator = ValueAnimator()
    private val optionList = mutableListOf<AnimationOption>()
    private val resetList = mutableListOf<AnimationReset>()

    // 链式调用
    private var target: View? = null
    private var next: AnimationHelper? = null

    /**
     * Gets this link's animator events, but onAnimationEnd is passed on only when nextLinkLock is
     * false, that is, when the animator finished by itself.
     */
    private var stepListener: StepListener? = null
    /**
     * While PENDING, isRunning asks the earlier link. Once ENDED, it asks the later link. An ENDED
     * link before a PENDING one is the hand-over between them, where nothing runs.
     */
    var state = AnimatorState.PENDING
        private set

    private fun log(log: String) {
        Log.d("AnimationHelper", "Step${linkedIndex}@$instanceName --> $log")
    }

    companion object {
        @JvmStatic
        fun with(target: View) = AnimationHelper().target(target)
    }

    fun setListener(listener: StepListener): AnimationHelper {
        this.stepListener = listener
        return this
    }

    /**
     * Example with links A→B: while A runs, B is PENDING and defers to A, which reports its
     * animator; after the hand-over, A is ENDED and defers to B, which is now RUNNING.
     */
    override fun isRunning(): Boolean {
        return when (state) {
            AnimatorState.PENDING -> previous?.let { it.state != AnimatorState.ENDED && it.isRunning() } ?: false
            AnimatorState.RUNNING -> animator.isRunning
            AnimatorState.ENDED -> next?.let { it.state != AnimatorState.PENDING && it.isRunning() } ?: false
        }
    }

    /**
     * animatedValue is a Float because startReal always calls setFloatValues; the value already
     * has the interpolator applied and goes from 1 back to 0 on reversed repeats.
     */
    private val updateListener = ValueAnimator.AnimatorUpdateListener {
        when (val value = it.animatedValue) {
            is Float -> invokeOption(value)
        }
    }

    fun duration(duration: Long): AnimationHelper {
        animator.duration = duration
        return this
    }

    fun interpolator(interpolator: Interpolator): AnimationHelper {
        animator.interpolator = interpolator
        return this
    }

    fun linearInterpolator(): AnimationHelper {
        return interpolator(LinearInterpolator())
    }

    fun target(target: View): AnimationHelper {
        this.target = target
        return this
    }

    /**
     * The link ends, and so starts the next one, only after all repeats.
     */
    fun repeatCount(repeatCount: Int) = this.also {
        animator.repeatCount = repeatCount
    }

    /**
     * With INFINITE the animator never ends by itself, so later links start only through
     * startNext.
     */
    fun repeatInfinite() = repeatCount(ValueAnimator.INFINITE)

    fun repeatByRestart() = repeatMode(ValueAnimator.RESTART)
    fun repeatByReverse() = repeatMode(ValueAnimator.REVERSE)
    private fun repeatMode(repeatMode: Int) = this.also {
        animator.repeatMode = repeatMode
    }

    /**
     * Options run in the order added, on every frame, against the same target.
     */
    fun option(option: AnimationOption): AnimationHelper {
        this.optionList += option
        return this
    }

    /**
     * Resets are applied in order before each run of this link, by reset(), and by clear() when
     * resetOnClear is set.
     */
    fun reset(reset: AnimationReset): AnimationHelper {
        this.resetList += reset
        return this
    }

    /**
     * Any link can be started, but the run always begins at the first link; each link on the way
     * back is set PENDING and canceled under the lock, so that cancel does not trigger doNext.
     */
    override fun start() {
        lockNextLink {
            log("start")
            val p = previous
            if (p != null) {
                state = AnimatorState.PENDING
                animator.cancel()
                p.start()
            } else {
                startReal()
            }
        }
    }

    /**
     * Climbs to the first link, and then doStop marks every link ENDED going forward, so isRunning
     * turns false everywhere.
     */
    override fun stop() {
        log("stop")
        val p = previous
        if (p != null) {
            p.stop()
        } else {
            doStop()
        }
    }

    // restart:
    //  当前是终点时
    //   如果没有下一个链接
    //     restart 停止所有操作并从头开始
    //     not restart 维持在完成的位置
    //  当前是起点时
    //    停止所有操作并开始执行
    //  当前是中间时
    //    结束当前及之前的链,开始下一个链
    fun startNext(restart: Boolean) {
        // Example A→B with A RUNNING: startNext on B finds B PENDING and defers to A, which ends
        // itself and every earlier link and then starts B at once.
        log("startNext: restart = $restart, state = $state")

        when (state) {
            AnimatorState.PENDING -> { // 未开始
                val p = previous
                if (p != null) {
                    p.startNext(restart)
                } else {
                    // The first link has not started, so all links are stopped and the chain runs
                    // again from the top.
                    doStop()
                    start()
                }
            }
            AnimatorState.RUNNING -> { // 开始中
                // The lock keeps stopSelf's cancel from firing onAnimationEnd and doNext, which
                // would start the next link a second time.
                lockNextLink {
                    stopSelf()
                    stopPrevious()
                    doNext()
                }
            }
            AnimatorState.ENDED -> { // 已结束
                val n = next
                if (n == null) {
                    if (restart) { // 从头执行一遍
                        stopSelf()
                        stopPrevious()
                        start()
                    }
                } else {
                    n.startNext(restart)
                }
            }
        }
    }

    private fun doStop() {
        lockNextLink {
            log("doStop")
            stopSelf()
            next?.doStop()
        }
    }

    /**
     * Ends every earlier link, nearest first, and leaves this link as it is.
     */
    private fun stopPrevious() {
        lockNextLink {
            log("stopPrevious")
            previous?.stopSelf()
            previous?.stopPrevious()
        }
    }

    /**
     * The link becomes ENDED even if it never ran.
     */
    private fun stopSelf() {
        lockNextLink {
            log("stopSelf")
            animator.cancel()
            state = AnimatorState.ENDED
        }
    }

    private val instanceName by lazy { System.identityHashCode(this) }

    /**
     * It is 0 on the first link and grows by 1 with each next(); it is used only in log output.
     */
    private var linkedIndex = 0

    /**
     * These flags are copied into a link when next() creates it, so set them before appending the
     * later links.
     */
    private var clearByFinished = false
    private var resetOnClear = false

    /**
     * It is true while a control method runs on this link, because cancel() on a started
     * ValueAnimator also reports onAnimationEnd, which must not advance the chain.
     */
    private var nextLinkLock = false

    /**
     * Restoring the saved value instead of false keeps the lock held until the outermost nested
     * call returns.
     */
    private fun lockNextLink(block: () -> Unit) {
        val lock = nextLinkLock
        nextLinkLock = true
        try {
            block()
        } finally {
            nextLinkLock = lock
        }
    }

    /**
     * Returns the new link so that the following builder calls configure it.
     */
    fun next(): AnimationHelper {
        val n = AnimationHelper(this)
        nextWill(n)
        next = n
        return n
    }

    private fun nextWill(newHelper: AnimationHelper) {
        newHelper.linkedIndex = linkedIndex + 1
        newHelper.clearByFinished = clearByFinished
        newHelper.resetOnClear = resetOnClear
    }

    /**
     * Runs this link directly without climbing back, and takes the target from earlier links if it
     * has none.
     */
    private fun startReal() {
        lockNextLink {
            log("startReal")

            extendPrevious()

            val view = target
            // Neither this link nor any earlier one has a target, so the link is marked ENDED and
            // passes straight to the next one.
            if (view == null) {
                log("startReal --> view is null，skip")
                animator.cancel()
                doNext()
                return@lockNextLink
            }

            animator.cancel()
            // Resets run before each start, so the view begins from the reset values and not from
            // where an earlier run left it.
            resetList.forEach { it.initTarget(view) }
            animator.setFloatValues(0f, 1f)
            // RUNNING before start, so a step listener's onAnimationStart sees this link running.
            state = AnimatorState.RUNNING
            animator.start()
        }
    }

    /**
     * Example A(view V)→B→C with no target on B or C: C asks B, B copies V from A, and then C
     * copies V from B. The copy is kept, so a later target change on A does not reach B or C.
     */
    private fun extendPrevious() {
        if (target == null) {
            previous?.extendPrevious()
            target = previous?.target
        }
    }

    private val animationListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            stepListener?.onAnimationStart(animation)
        }

        override fun onAnimationEnd(animation: Animator) {
            if (!nextLinkLock) {
                doNext()
                stepListener?.onAnimationEnd(animation)
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            stepListener?.onAnimationCancel(animation)
        }

        override fun onAnimationRepeat(animation: Animator) {
            stepListener?.onAnimationRepeat(animation)
        }
    }

    init {
        animator.addUpdateListener(updateListener)
        animator.addListener(animationListener)
    }

    /**
     * Marks this link ENDED before starting the next one, which gives the hand-over that isRunning
     * expects; after a natural end the cancel does nothing.
     */
    private fun doNext() {
        lockNextLink {
            log("doNext")
            animator.cancel()
            state = AnimatorState.ENDED
            next?.startReal()
        }
        // 非锁定后续链状态
        if (clearByFinished && next == null) {
            clear()
        }
    }

    /**
     * Climbs to the first link, resets it if resetOnClear is set, and unlinks it; each next link
     * is detached and then cleared as a new first link, so every link gets reset and loses its
     * target and links. Animators are not canceled here.
     */
    fun clear() {
        log("clear")
        previous?.apply { clear(); return }
        log("doClear")
        if (resetOnClear) {
            doReset(callNext = false)
        }

        next?.also {
            it.previous = null
            it.clear()
        }
        target = null
        next = null
        log("doClear Complete")
    }

    /**
     * Applies every link's resets from the first link forward without stopping any animator.
     */
    fun reset() {
        log("reset")
        previous?.apply { reset(); return }
        doReset(callNext = true)
    }

    private fun doReset(callNext: Boolean) {
        log("doReset")
        extendPrevious()
        target?.also { t -> resetList.forEach { it.initTarget(t) } }

        if (callNext) {
            next?.doReset(callNext)
        }
    }

    // 链结束时自动清理
    fun clearByFinished(): AnimationHelper {
        clearByFinished = true
        return this
    }

    // 清理时先reset,
    fun resetOnClear(): AnimationHelper {
        resetOnClear = true
        return this
    }

    @JvmOverloads
    fun scale(minScaleX: Float, maxScaleX: Float, minScaleY: Float = minScaleX, maxScaleY: Float = maxScaleX): AnimationHelper {
        return option(ScaleOption(minScaleX, maxScaleX, minScaleY, maxScaleY))
    }

    fun translationX(from: Float, to: Float): AnimationHelper {
        return option(TranslationXOption(from, to))
    }

    fun translationY(from: Float, to: Float): AnimationHelper {
        return option(TranslationYOption(from, to))
    }

    fun translationZ(from: Float, to: Float): AnimationHelper {
        return option(TranslationZOption(from, to))
    }

    fun rotation(from: Float, to: Float): AnimationHelper {
        return option(RotationOption(from, to))
    }

    fun alpha(from: Float, to: Float): AnimationHelper {
        return option(AlphaOption(from, to))
    }

    fun resetScaleX(value: Float): AnimationHelper {
        return reset(ScaleXReset(value))
    }

    fun resetScaleY(value: Float): AnimationHelper {
        return reset(ScaleYReset(value))
    }

    fun resetTranslationX(value: Float): AnimationHelper {
        return reset(TranslationXReset(value))
    }

    fun resetTranslationY(value: Float): AnimationHelper {
        return reset(TranslationYReset(value))
    }

    fun resetTranslationZ(value: Float): AnimationHelper {
        return reset(TranslationZReset(value))
    }

    fun resetRotation(value: Float): AnimationHelper {
        return reset(RotationReset(value))
    }

    fun resetAlpha(value: Float): AnimationHelper {
        return reset(AlphaReset(value))
    }

    /**
     * Frames are dropped while the target is null, as after clear().
     */
    private fun invokeOption(value: Float) {
        val t = target ?: return
        optionList.forEach { it.update(value, t) }
    }
}
