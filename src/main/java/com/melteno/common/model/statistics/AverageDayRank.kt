package com.melteno.common.model.statistics

/** An entry of GameStatisticsRepository.averageDayRankList; nothing reads its content yet. */
class AverageDayRank
