/*
 * Passes a foreground duration to the time statistics repository, widening the Int count to Long
 * and keeping the caller's unit.
 */
package com.melteno.statistics.usecase.reyun.game

import com.melteno.data.statistics.repository.TimeStatisticsRepository
import java.util.concurrent.TimeUnit

internal class SaveAppFrontGroundTimeUsecase(private val repository: TimeStatisticsRepository) {
    operator fun invoke(time: Int, unit: TimeUnit) = repository.saveFrontGroundTime(time.toLong(), unit)
}
