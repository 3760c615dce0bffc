package com.melteno.common.model.statistics

import android.os.Bundle

/**
 * The player's statistics that repeat events are matched on (StatisticsDataWrapper). Used as an
 * event's requirements, a zero or empty field asks for nothing. The matcher reads the fields by
 * their names, so they must keep them.
 */
data class StatisticsData(
    /** The day since the first launch, 1 on that day. */
    var timeWindow: Int = 0,
    /** The number of days the player played. */
    var loginDay: Int = 0,
    /** Ad revenue in USD. */
    var ltv: Double = 0.0,
    var day1TopRank: Int = 0,
    var averageDayRank: HashMap<String, Int> = HashMap(),
    var ltvGrowthInfo: LtvGrowthInfo? = null,
    var victoryCount: Int = 0,
    var playerLevel: Int = 0,
    /** Seconds in the foreground. */
    var foregroundTime: Int = 0,
    /** Ad views and clicks by type and level, e.g. "rewarded_high_viewed". */
    var stateDict: HashMap<String, Int> = HashMap(),
) {
    fun toBundle(): Bundle = Bundle().apply {
        putInt("time_window", timeWindow)
        putInt("login_day", loginDay)
        putDouble("ltv", ltv)
        putInt("day1_top_rank", day1TopRank)
        putInt("victory_count", victoryCount)
        putInt("player_level", playerLevel)
        putInt("foreground_time", foregroundTime)
        averageDayRank.forEach { (day, rank) -> putInt("average_rank_$day", rank) }
        stateDict.forEach { (key, count) -> putInt(key, count) }
    }
}

/**
 * Revenue growth since the first day: [multiple] is the ltv over [ltvInFirstDay], [timeWindow]
 * the day it was measured on.
 */
data class LtvGrowthInfo(
    var multiple: Double = 0.0,
    var ltvInFirstDay: Double = 0.0,
    var timeWindow: Int = 0,
)
