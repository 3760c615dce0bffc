/*
 * Plays short haptic feedback for a named mode. Callers must call bind before vibrate, or vibrate
 * silently does nothing. vibrate first resolves a platform Vibrator, then plays a fixed one-shot
 * when the mode matches a preset key. Otherwise it offers the mode to registered dispatchers in
 * the order they were added. The object keeps the bound context and the dispatcher list as
 * process-wide state.
 */
package com.melteno.external.kit.json.impl

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import java.lang.ref.WeakReference

object VibrateDelegate {
    /**
     * Returning true claims the mode and stops later dispatchers from seeing it.
     */
    fun interface VibrateDispatcher {
        fun vibrate(mode: String): Boolean
    }

    const val VIBRATE_LIGHT = "light"
    const val VIBRATE_MEDIUM = "medium"
    const val VIBRATE_HEAVY = "heavy"
    const val VIBRATE_LONG = "long"

    /**
     * Insertion order sets priority. The same dispatcher can be added twice, and remove drops only
     * its first occurrence.
     */
    private val dispatcherList: MutableList<VibrateDispatcher> = mutableListOf()
    private var contextReference: WeakReference<Context>? = null

    /**
     * time is in milliseconds, so "medium" gives a 100 ms one-shot.
     */
    enum class PresetMode(val key: String, val time: Long) {
        Light(VIBRATE_LIGHT, 50L),
        Medium(VIBRATE_MEDIUM, 100L),
        Heavy(VIBRATE_HEAVY, 200L),
        Longer(VIBRATE_LONG, 500L),
        ;
        protected fun vibrateShot(vibrator: Vibrator, time: Long) {
            // API 26 and above use VibrationEffect at the default amplitude, and older devices use
            // the plain duration call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vibrator.vibrate(time)
            }
        }

        fun vibrate(vibrator: Vibrator) {
            vibrateShot(vibrator, time)
        }
    }

    fun bind(context: Context) {
        // Keeping the application context, weakly held, avoids retaining an Activity passed in
        // here.
        contextReference = WeakReference(context.applicationContext)
    }

    fun vibrate(mode: String) {
        val context = contextReference?.get() ?: return
        // Prefer the VibratorManager's default vibrator, fall back to the legacy service
        val vibrator = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val manager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
            manager?.defaultVibrator
        } else {
            null
        }) ?: context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        // The match is exact and case-sensitive, so "Heavy" matches no preset and falls through to
        // the dispatchers.
        val targetMode = PresetMode.values().firstOrNull { it.key == mode }
        if (null != targetMode) {
            targetMode.vibrate(vibrator)
            return
        }
        for (item in dispatcherList) {
            if (item.vibrate(mode)) {
                return
            }
        }
    }

    fun addDispatcher(dispatcher: VibrateDispatcher) {
        dispatcherList.add(dispatcher)
    }

    fun removeDispatcher(dispatcher: VibrateDispatcher) {
        dispatcherList.remove(dispatcher)
    }
}
