/*
 * Receives the events that a statistics change reached, or the matching failure.
 */
package com.melteno.common.model.event

import com.melteno.common.model.statistics.StatisticsData

interface EventListener {
    fun onSuccess(eventList: List<Event>, statisticsData: StatisticsData)

    fun onError(throwable: Throwable)
}
