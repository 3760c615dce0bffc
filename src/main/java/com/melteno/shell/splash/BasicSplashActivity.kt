/*
 * Base splash screen. onCreate drops a repeat launcher start, shows the subclass content full
 * screen with bars hidden, registers with SplashController, then starts splashHelper, whose
 * callback reaches the subclass's onComplete. Subclasses either jump at once or use
 * defaultOnComplete, which jumps on privacy agreement or runs loadSplashAd on launch. Every route
 * ends in jumpToMainActivity, which starts the activity named by the melteno_game_launcher
 * metadata at most once per instance. Orientation requests are ignored while the privacy helper
 * holds the lock.
 */
package com.melteno.shell.splash

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.cocos2d.melteno.template.Utils
import com.melteno.sdk.PrivacyDialogHelper
import com.melteno.shell.bytedance.SplashHelper
import com.melteno.yua.debug.DToast
import com.ixnotia.admediation.common.DGAdUtils

internal abstract class BasicSplashActivity : AppCompatActivity(), PrivacyDialogHelper.OrientationLockable {

    protected var isLockOrientation = false

    /**
     * Set by the first jumpToMainActivity call, so later calls return early, such as the delayed
     * post landing after another jump.
     */
    protected var hasHandleJump: Boolean = false

    /**
     * Built on first use in onCreate, and its callback sends each result to the subclass's
     * onComplete.
     */
    protected val splashHelper: SplashHelper by lazy {
        SplashHelper(this) { splashHelperResult ->
            onComplete(splashHelperResult)
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launcher MAIN start into a task that already has a different root is a repeat launch.
        // Finishing here returns before any content or splashHelper setup runs.
        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent.action) {
            if (!isTaskRoot) {
                finish()
                return
            }
        }
        enableEdgeToEdge()
        createContentView()?.let {
            setContentView(it)
        }
        WindowInsetsControllerCompat(window, window.decorView)
            .apply {
                hide(WindowInsetsCompat.Type.systemBars())
            }
        // Registered before splashHelper starts, so SplashController.finishActivity can close this
        // screen from elsewhere.
        SplashController.bind(this)
        Utils.setActivity(this)
        splashHelper.onCreate()
    }

    protected fun defaultOnComplete(source: SplashHelper.Source) {
        when (source) {
            SplashHelper.Source.PrivacyAgreed -> {
                jumpToMainActivity(true)
            }
            SplashHelper.Source.Launch -> {
                loadSplashAd()
            }
        }
    }

    protected abstract fun createContentView(): View?

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // While locked, requests are dropped rather than queued, so unlocking does not apply them
        // later.
        if (isLockOrientation) {
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    protected open fun loadSplashAd() {
        postDelayJumpMainActivity()
    }

    protected fun postDelayJumpMainActivity() {
        // Jumps after 2500 ms on the UI thread. hasHandleJump makes this a no-op if another path
        // already jumped.
        DGAdUtils.runOnUIThread({
            jumpToMainActivity(true)
        }, 2500L)
    }

    protected fun jumpToMainActivity(needFinish: Boolean) {
        if (hasHandleJump) {
            return
        }
        hasHandleJump = true
        val intent = Intent()
        // A missing key is treated as empty, which shows a toast and starts nothing.
        val launchActivity = DGAdUtils.getMetaData(this, "melteno_game_launcher") ?: ""
        if (launchActivity.isEmpty()) {
            DToast.show("无法启动游戏，未找到 名为 melteno_game_launcher 的 MetaData 配置，")
            return
        }
        intent.setComponent(ComponentName(this@BasicSplashActivity, launchActivity))
        // Assigning flags replaces any others, leaving only no-animation.
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        startActivity(intent)
        if (needFinish) {
            finish()
        }
    }

    protected abstract fun onComplete(source: SplashHelper.Source)

    override fun onBackPressed() {
        // 屏蔽返回键
    }

    override fun onResume() {
        super.onResume()
        // onCreate hides the bars only once, so repeating it on each resume hides them again after
        // the user returns.
        WindowInsetsControllerCompat(window, window.decorView)
            .apply {
                hide(WindowInsetsCompat.Type.systemBars())
            }
    }

    @CallSuper
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded after super, so splashHelper sees each permission result.
        splashHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun lockOrientation() {
        isLockOrientation = true
    }

    override fun unlockOrientation() {
        isLockOrientation = false
    }
}
