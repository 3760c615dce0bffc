package com.melteno.common.model.event

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.melteno.common.model.statistics.StatisticsData

/**
 * An event sent once the statistics reach [requirements]. [statisticsData] holds the statistics
 * of the time it matched, and null until then.
 */
data class RepeatEventConfig(
    val name: String? = null,
    val platform: String = "",
    val reportRatio: Double = 100.0,
    val adjust: String? = null,
    val needReportState: Boolean = false,
    val requirements: StatisticsData = StatisticsData(),
    var statisticsData: StatisticsData? = null,
) {
    fun toEvent() = Event(name, platform, reportRatio, adjust, needReportState)
}

/** Reads numbers given as text too, as stored or remote configs may hold them. */
internal val eventGson: Gson = GsonBuilder().registerTypeAdapterFactory(DoubleTypeAdapterFactory()).create()

fun RepeatEventConfig.deepCopy(): RepeatEventConfig =
    eventGson.fromJson(eventGson.toJson(this), RepeatEventConfig::class.java)
