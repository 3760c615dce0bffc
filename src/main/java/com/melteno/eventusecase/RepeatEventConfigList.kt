package com.melteno.eventusecase

import com.melteno.common.model.event.RepeatEventConfig
import com.melteno.common.model.statistics.StatisticsData

private const val PLATFORMS = "firebase,reyun"

/**
 * The built-in repeat events, used while the repository holds none: revenue milestones. A new list
 * each time, as the matching marks its entries.
 */
val repeatEventConfigList: List<RepeatEventConfig>
    get() = listOf(
        RepeatEventConfig("ltv_d1_0_1", PLATFORMS, requirements = StatisticsData(timeWindow = 1, ltv = 0.1)),
        RepeatEventConfig("ltv_d1_0_5", PLATFORMS, requirements = StatisticsData(timeWindow = 1, ltv = 0.5), needReportState = true),
        RepeatEventConfig("ltv_d3_1", PLATFORMS, requirements = StatisticsData(timeWindow = 3, ltv = 1.0)),
        RepeatEventConfig("ltv_d7_2", PLATFORMS, requirements = StatisticsData(timeWindow = 7, ltv = 2.0)),
    )
