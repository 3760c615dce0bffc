package com.melteno.eventusecase.usecase

import com.melteno.common.model.event.RepeatEventConfig
import com.melteno.common.model.statistics.StatisticsData
import com.melteno.eventusecase.matcher.StatisticsDataWrapper

/** True when [data] reaches the requirements and the event has not matched before. */
fun RepeatEventConfig.isConditionsSatisfied(data: StatisticsData): Boolean =
    statisticsData == null && StatisticsDataWrapper(data) == StatisticsDataWrapper(requirements)
