/*
 * Covers an activity's content area with a full-screen mask view and removes it once the game
 * reports it is ready. Each helper adds its mask in onCreate, but only while the shared enabled
 * flag is set, and then joins a static list. notifyGameReady walks that list and has each
 * registered helper post the removal of its mask. onDestroy drops the activity reference and
 * leaves the list, so onCreate must come before onDestroy.
 */
package com.melteno.sdk

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.ImageView
import com.melteno.shell.bytedance.R
import com.melteno.yua.debug.DLog
import java.util.concurrent.CopyOnWriteArrayList

class LaunchMaskHelper @JvmOverloads constructor(
    private val maskDrawable: Int = DEFAULT_MASK_DRAWABLE,
    private val maskViewId: Int = DEFAULT_MASK_LAYOUT
) {

    companion object {
        // 会保持activity引用，需要在onDestroy() 移除
        private val maskList = CopyOnWriteArrayList<LaunchMaskHelper>()

        @JvmStatic
        fun notifyGameReady() {
            DLog.i("LaunchMaskHelper.notifyGameReady")
            // CopyOnWriteArrayList iterates over a snapshot, so a helper that unregisters during
            // this walk does not disturb it.
            maskList.forEach {
                it.onGameReady()
            }
        }

        private fun register(maskHelper: LaunchMaskHelper) {
            maskList.add(maskHelper)
        }

        fun unregister(maskHelper: LaunchMaskHelper) {
            maskList.remove(maskHelper)
        }

        @JvmStatic
        var enabled = false

        @JvmStatic
        var DEFAULT_MASK_DRAWABLE = R.drawable.bg_splash_static_loading

        @JvmStatic
        var DEFAULT_MASK_LAYOUT = 0

    }

    private var maskImageView: View? = null
    private var targetActivity: Activity? = null
    private val log = DLog.withObject("DLog", this)

    fun onGameReady() {
        log.i("onGameReady")
        // A null activity means onCreate returned early or onDestroy has already run.
        val activity = targetActivity ?: return
        // 如果activity finish了，这里通知没有必要了
        if (activity.isFinishing || activity.isDestroyed) {
            log.i("onGameReady, break, activity is finishing or destroyed")
            return
        }
        val maskView = maskImageView
        if (maskView != null) {
            log.i("onGameReady, post remove mask view")
            // The removal is queued on the view rather than done at once, and the parent check
            // skips a mask that is already detached.
            maskView.post {
                val parent = maskView.parent
                if (parent != null && parent is ViewManager) {
                    log.i("onGameReady, remove mask view")
                    parent.removeView(maskView)
                }
            }
        }
        // Cleared straight away, so a second notification finds no mask and the next
        // attachMaskView builds a new one.
        maskImageView = null
    }

    fun onCreate(activity: Activity) {
        log.i("onGameReady")
        if (!enabled) {
            log.i("onGameReady, break, LaunchMaskHelper is disabled")
            return
        }
        targetActivity = activity
        register(this)
        attachMaskView(activity)
    }

    fun onDestroy() {
        log.i("onDestroy")
        targetActivity = null
        unregister(this)
    }

    private fun createMaskView(activity: Activity): View {
        // A nonzero layout id overrides the drawable; 0 falls back to DEFAULT_MASK_LAYOUT, read
        // here since it is set after this helper is built, and then to a plain ImageView.
        val layoutId = if (maskViewId != 0) maskViewId else DEFAULT_MASK_LAYOUT
        if (layoutId != 0) {
            return LayoutInflater.from(activity).inflate(layoutId, null)
        } else {
            val maskView = ImageView(activity)
            maskView.setBackgroundResource(maskDrawable)
            return maskView
        }
    }

    private fun attachMaskView(activity: Activity) {
        log.i("attachMaskView")
        // Repeated onCreate calls add no second mask while one is still held.
        if (maskImageView == null) {
            log.i("attachMaskView, create mask view")
            val maskView = createMaskView(activity)
            maskImageView = maskView
            // If there is no content container, the mask is still kept but never shown.
            activity.findViewById<ViewGroup>(android.R.id.content)?.apply {
                val params =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                addView(maskView, params)
            }
        }
    }

}
