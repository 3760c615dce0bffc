/*
 * Splash with no layout: a null view skips setContentView, and every source jumps at once,
 * bypassing defaultOnComplete.
 */
package com.melteno.shell.splash

import android.view.View
import com.melteno.shell.bytedance.SplashHelper

internal class EmptySplashActivity: BasicSplashActivity() {

    override fun createContentView(): View? {
        return null
    }

    override fun onComplete(source: SplashHelper.Source) {
        jumpToMainActivity(true)
    }

    override fun onBackPressed() {
        // 屏蔽返回键
    }
}
