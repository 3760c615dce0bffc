/*
 * Every change goes through update, which holds this object's lock. It recomputes the day counters
 * from firstLaunchTime before the change and saves the whole object as JSON after it. The
 * constructor runs the same refresh and save once. The listener is fetched through the lambda at
 * each update, so a listener set after construction still takes effect.
 */
package com.melteno.domain.sdk

import android.content.SharedPreferences
import com.melteno.common.model.event.EventListener
import com.melteno.common.model.event.RepeatEventConfig
import com.melteno.common.model.event.eventGson
import com.melteno.common.model.statistics.AdLevel
import com.melteno.common.model.statistics.AdType
import com.melteno.common.model.statistics.LtvGrowthInfo
import com.melteno.common.model.statistics.StatisticsData
import com.melteno.eventusecase.usecase.GetRepeatEventUsecase

/**
 * Keeps the [StatisticsData] in the preferences. After each change it runs the repeat-event
 * matching on a copy and hands the events found, with that copy, to the listener.
 */
class StatisticsCore internal constructor(
    private val firstLaunchTime: Long,
    private val preferences: SharedPreferences,
    private val getRepeatEvent: GetRepeatEventUsecase,
    private val eventListener: () -> EventListener?,
) {
    /**
     * With nothing stored, all statistics start at zero. Stored JSON is read with the same
     * eventGson that save writes with.
     */
    private val data: StatisticsData = preferences.getString(KEY_DATA, null)
        ?.let { eventGson.fromJson(it, StatisticsData::class.java) } ?: StatisticsData()

    init {
        // A launch counts as a login day.
        synchronized(this) {
            refreshDays()
            save()
        }
    }

    fun updateRevenue(revenue: Double) = update {
        ltv += revenue
        if (timeWindow == 1) {
            val growth = ltvGrowthInfo ?: LtvGrowthInfo(timeWindow = 1).also { ltvGrowthInfo = it }
            growth.ltvInFirstDay += revenue
            // The guard avoids division by zero. Example: 0.2 earned on day 1 gives ltvInFirstDay
            // 0.2 and multiple 1.0. On later days only ltv grows, and refreshDays recomputes
            // multiple at the start of each update, so an ltv of 0.6 gives 3.0.
            if (growth.ltvInFirstDay > 0) growth.multiple = ltv / growth.ltvInFirstDay
        }
    }

    fun recordAdViewed(type: AdType, level: AdLevel) = update { count(type, level, "viewed") }

    fun recordAdClicked(type: AdType, level: AdLevel) = update { count(type, level, "clicked") }

    fun setVictoryCount(count: Int) = update { victoryCount = count }

    fun setPlayerLevel(level: Int) = update { playerLevel = level }

    internal fun setForegroundTime(seconds: Int) = update { foregroundTime = seconds }

    private fun StatisticsData.count(type: AdType, level: AdLevel, action: String) {
        // REWARDED, HIGH and viewed give rewarded_high_viewed; a key seen for the first time
        // counts 1.
        val key = "${type.name.lowercase()}_${level.name.lowercase()}_$action"
        stateDict[key] = (stateDict[key] ?: 0) + 1
    }

    /**
     * Takes the same monitor as the init block, so refresh, change, save and matching never
     * interleave; the listener is called while the lock is held.
     */
    @Synchronized
    private fun update(change: StatisticsData.() -> Unit) {
        refreshDays()
        data.change()
        save()
        // Without a listener nothing is matched, so no event is used up unsent.
        val listener = eventListener() ?: return
        // The copy goes through JSON, so the matcher and the listener hold data that later updates
        // cannot change.
        val snapshot = eventGson.fromJson(eventGson.toJson(data), StatisticsData::class.java)
        getRepeatEvent(snapshot)
            .onSuccess { if (it.isNotEmpty()) listener.onSuccess(it.map(RepeatEventConfig::toEvent), snapshot) }
            .onFailure(listener::onError)
    }

    private fun refreshDays() {
        // Day 1 is the first 24 hours after firstLaunchTime. At 30 hours after it, integer
        // division gives 1, and adding 1 gives day 2.
        val day = ((System.currentTimeMillis() - firstLaunchTime) / DAY_MILLIS).toInt() + 1
        if (day != preferences.getInt(KEY_LAST_LOGIN_DAY, 0)) {
            data.loginDay++
            preferences.edit().putInt(KEY_LAST_LOGIN_DAY, day).apply()
        }
        data.timeWindow = day
        data.ltvGrowthInfo?.let {
            if (it.ltvInFirstDay > 0) it.multiple = data.ltv / it.ltvInFirstDay
            it.timeWindow = day
        }
    }

    private fun save() {
        preferences.edit().putString(KEY_DATA, eventGson.toJson(data)).apply()
    }

    private companion object {
        const val KEY_DATA = "statistics_data"
        const val KEY_LAST_LOGIN_DAY = "last_login_day"
        const val DAY_MILLIS = 24 * 60 * 60 * 1000L
    }
}
