/*
 * Persists the foreground total in preferences and mirrors it in a StateFlow. Collectors get the
 * current total at once and then each later save.
 */
package com.melteno.data.statistics.repository

import android.content.SharedPreferences
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** Keeps the app's total foreground time, in seconds. */
class TimeStatisticsRepository(private val preferences: SharedPreferences) {
    /**
     * Seeded from preferences, so the first collector sees the saved total.
     */
    private val frontGroundTime =
        MutableStateFlow(preferences.getLong(KEY_FRONT_GROUND_TIME, 0L) to TimeUnit.SECONDS)

    fun getFrontGroundTime(): Flow<Pair<Long, TimeUnit>> = frontGroundTime

    fun saveFrontGroundTime(time: Long, unit: TimeUnit) {
        // Converted to whole seconds with truncation, so 1500 ms saves as 1.
        val seconds = unit.toSeconds(time)
        preferences.edit().putLong(KEY_FRONT_GROUND_TIME, seconds).apply()
        frontGroundTime.value = seconds to TimeUnit.SECONDS
    }

    private companion object {
        const val KEY_FRONT_GROUND_TIME = "front_ground_time"
    }
}
