/*
 * Splash that shows the inflated ActivitySplashBinding and routes results through
 * defaultOnComplete. Its loadSplashAd only schedules the 2.5 s delayed jump.
 */
package com.melteno.shell.splash

import android.view.View
import com.melteno.shell.bytedance.SplashHelper
import com.melteno.shell.bytedance.databinding.ActivitySplashBinding

internal class SplashActivity : BasicSplashActivity() {

    private val binding by lazy {
        ActivitySplashBinding.inflate(layoutInflater)
    }

    override fun createContentView(): View = binding.root

    override fun onComplete(source: SplashHelper.Source) {
        defaultOnComplete(source)
    }

    override fun loadSplashAd() {
        postDelayJumpMainActivity()
    }

    override fun onBackPressed() {
        // 屏蔽返回键
    }
}
