package com.melteno.common.model.toprevenue

/** The value of GameStatisticsRepository.revenueData; nothing reads its content yet. */
class RevenueData
