/*
 * Describes the game statistics store: values are observed as Flow streams and changed through
 * suspend writers, except the victory count, whose writers are plain calls.
 */
package com.melteno.data.statistics.repository

import com.melteno.common.model.statistics.AverageDayRank
import com.melteno.common.model.toprevenue.RevenueData
import com.melteno.common.model.toprevenue.TopRevenue
import kotlinx.coroutines.flow.Flow

interface GameStatisticsRepository {
    // 计数器
    val appOpenCount: Flow<Int>

    suspend fun increaseAppOpenCount()

    val victoryCount: Flow<Int>

    /**
     * Declared to throw InterruptedException, so Java callers of this non-suspending setter must
     * handle it.
     */
    @Throws(InterruptedException::class)
    fun setVictoryCount(count: Int)

    fun incrementVictoryCount()

    // 玩家等级
    val playerLevel: Flow<Int>

    suspend fun setPlayerLevel(level: Int)

    // 用户收益
    val revenueData: Flow<RevenueData>

    suspend fun updateRevenue(newRevenue: Double, loginDay: Int, timeWindow: Int)

    // 日均排行
    val averageDayRankList: Flow<List<AverageDayRank>>

    // 流水战报
    fun getTopRevenue(packageName: String?): Flow<TopRevenue>
}
