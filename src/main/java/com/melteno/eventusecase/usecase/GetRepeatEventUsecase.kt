/*
 * Selects the repeat-event configs whose conditions accept the given statistics, falling back to a
 * bundled list when the repository returns null or empty. Matches are returned as deepCopy
 * results, while the statistics are written onto the matching entries of the source list, which is
 * then saved back whole. Any exception is logged and returned as a failed Result.
 */
package com.melteno.eventusecase.usecase

import android.util.Log
import com.melteno.common.model.event.RepeatEventConfig
import com.melteno.common.model.event.deepCopy
import com.melteno.common.model.statistics.StatisticsData
import com.melteno.data.event.EventRepository
import com.melteno.eventusecase.repeatEventConfigList

class GetRepeatEventUsecase(private val repository: EventRepository) {
    //1. 从仓库获取重复事件配置，为空则使用默认配置
    //2. 判断是否满足条件
    //3. 返回满足条件的事件配置
    operator fun invoke( statisticsData:StatisticsData): Result<List<RepeatEventConfig>> {
        return try {
            val list= repository.getRepeatEventConfig().let { if (it.isNullOrEmpty()) repeatEventConfigList else it }
            var matchList= list.filter {
                it.isConditionsSatisfied(statisticsData)
            }.map {
                it.deepCopy()
            }
            if(matchList.isNotEmpty()){
                Log.d("ToolKit", "repeat event list matched: $matchList")
                list.forEach {
                    // An entry counts as matched when a returned copy has the same name and
                    // platform.
                    if(matchList.firstOrNull { t-> t.name==it.name&&t.platform==it.platform }!=null){
                        it.statisticsData=statisticsData
                    }
                }
                repository.saveRepeatEventConfig(list)
            }
            Result.success(matchList)
        } catch (e: Exception) {
            Log.e("ToolKit", "invoke: $e")
            Result.failure(e)
        }
    }
}
