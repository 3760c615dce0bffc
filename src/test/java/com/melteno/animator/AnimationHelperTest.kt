package com.melteno.animator

import android.animation.Animator
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// The chain the inner ad's cat animation is built from: its step listeners ask the chain whether it runs.
@RunWith(RobolectricTestRunner::class)
class AnimationHelperTest {
    @Test
    fun chainAnswersIsRunningAtEachLinksStartAndCancel() {
        val heard = ArrayList<String>()
        val head = AnimationHelper.with(View(RuntimeEnvironment.getApplication())).duration(100)
        val second = head.next().duration(100)
        var restart = true
        val listener = object : StepListener {
            override fun onAnimationStart(animation: Animator) { heard += "start ${second.isRunning}" }
            override fun onAnimationCancel(animation: Animator) { heard += "cancel ${second.isRunning}" }
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                heard += "end"
                // Started again once the second link runs: it is cancelled and the chain replays from the head.
                if (restart) second.start().also { restart = false }
            }
        }
        head.setListener(listener)
        second.setListener(listener)
        head.start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("start true", "start true", "end", "cancel false", "start true", "start true", "end", "end"), heard)
    }
}
