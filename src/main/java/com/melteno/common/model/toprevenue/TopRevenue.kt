package com.melteno.common.model.toprevenue

/** The value of GameStatisticsRepository.getTopRevenue; nothing reads its content yet. */
class TopRevenue
