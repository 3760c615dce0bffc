/*
 * Receives game progress events, forwards them to MeltenoSta and ToolKitHelper, and keeps the
 * victory count, game level and user level both in memory and in private shared preferences named
 * by TAG. init has to run before the handlers, because they only write, starting from the
 * in-memory values, and would otherwise overwrite saved values counted up from zero. Writes go
 * through Utils.getContext, so when it returns null nothing is saved but the in-memory values
 * still change.
 */
package com.melteno.shell.bytedance

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.cocos2d.melteno.template.Utils
import com.degoo.diguogameshow.MeltenoSta
import com.melteno.external.core.i.IDEvent
import com.melteno.sdk.LaunchMaskHelper
import com.melteno.sdk.RealNameUtils
import com.melteno.sdk.TA
import com.ixnotia.android.ToolKitHelper

object DEventDelegate : DapDelegate(), IDEvent {
    private const val TAG = "DEvent"

    private const val KEY_VICTORY_COUNT = "victory_count"
    private const val KEY_GAME_LEVEL = "game_level"
    private const val KEY_USER_LEVEL = "user_level"

    @JvmStatic
    var victoryCount = 0
        private set
    @JvmStatic
    var gameLevel = 0
        private set
    @JvmStatic
    var userLevel = 0
        private set

    fun init(context: Context) {
        context.getPreferences().apply {
            victoryCount = getInt(KEY_VICTORY_COUNT, 0)
            gameLevel = getInt(KEY_GAME_LEVEL, 0)
            userLevel = getInt(KEY_USER_LEVEL, 0)
        }
    }

    override fun onGameAbort(level: Int) {
        log.i("onGameAbort: $level")
        // Aborting changes neither the counters nor the saved preferences.
        MeltenoSta.onQuitLevel(level, "")
    }

    override fun onGameEnd(level: Int) {
        log.i("onGameEnd: $level")
        // Only a finished level counts as a victory; for example, a loaded count of 4 becomes 5
        // and is saved together with the level.
        victoryCount++
        gameLevel = level
        MeltenoSta.onLevelEnd(level, true)
        ToolKitHelper.onGameLevelDidChange(level)
        Utils.getContext()?.getPreferences()?.edit {
            putInt(KEY_VICTORY_COUNT, victoryCount)
            putInt(KEY_GAME_LEVEL, gameLevel)
        }
    }

    override fun onGameReady() {
        log.i("onGameReady")
        try {
            // TA.loadComplete is sent only after this flag has been set; it gets the user
            // identifier when RealNameUtils reports a changed user, otherwise an empty string.
            if (DNativeTrackController.isTrackLoadComplete) {
                TA.loadComplete(if (RealNameUtils.isUserChanged()) RealNameUtils.getUserIdentifier() else "")
            }
        } catch (t: Throwable) {
            log.e("onGameReady ERROR", t)
        }

        // A separate try block, so a failure in the tracking call still lets the launch mask be
        // notified.
        try {
            LaunchMaskHelper.notifyGameReady()
        } catch (t: Throwable) {
            log.e("onGameReady ERROR", t)
        }
    }

    override fun onGameStart(level: Int) {
        log.i("onGameStart: $level")
        gameLevel = level
        MeltenoSta.onPlayLevel(level, "")
        // Saves the victory count unchanged alongside the new level.
        Utils.getContext()?.getPreferences()?.edit {
            putInt(KEY_VICTORY_COUNT, victoryCount)
            putInt(KEY_GAME_LEVEL, gameLevel)
        }
    }

    override fun onUserLevelChanged(level: Int) {
        log.i("onUserLevelChanged: $level")
        userLevel = level
        ToolKitHelper.onUserLevelDidChange(level)
        Utils.getContext()?.getPreferences()?.edit {
            putInt(KEY_USER_LEVEL, userLevel)
        }
    }

    /**
     * All reads and writes use this one file name, so init loads exactly what the handlers saved.
     */
    private fun Context.getPreferences(): SharedPreferences =
        getSharedPreferences(TAG, Context.MODE_PRIVATE)
}
