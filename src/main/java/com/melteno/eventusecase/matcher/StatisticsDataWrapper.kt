/*
 * Decides whether one StatisticsData meets the limits held by another by putting that test inside
 * equals. The receiver supplies measured values and the argument supplies limits, where a zero or
 * null limit usually means no constraint. Checks run in a fixed order and return false at the
 * first failure: time window and login day, average ranks, first-day rank, ltv, ltv growth, then a
 * reflective pass over the remaining Int and Double fields. Because hashCode is constant, hashed
 * lookups always fall through to equals.
 */
package com.melteno.eventusecase.matcher

import com.melteno.common.model.statistics.StatisticsData

class StatisticsDataWrapper(val statisticsData:StatisticsData) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true// 如果两个引用指向同一个对象，直接返回true
        if(other !is StatisticsDataWrapper) return false // 检查other是否为StatisticsDataWrapper类型

        val otherStatisticsData = other.statisticsData

        //时间窗口、登录天数不满足要求则不匹配
        if(statisticsData.timeWindow<1||statisticsData.loginDay<1||otherStatisticsData.timeWindow==0|| statisticsData.timeWindow > otherStatisticsData.timeWindow)
            return false

        //比较平均排名
        //另一个实例有平均排名时，当前实例必须包含相同的键和值
        if(otherStatisticsData.averageDayRank.isNotEmpty())
            // Every rank key in other must exist here with an equal value; extra keys on this side
            // are ignored.
            for((otherKey, otherValue) in otherStatisticsData.averageDayRank)
                if(!statisticsData.averageDayRank.containsKey(otherKey)|| statisticsData.averageDayRank.getValue(otherKey)!= otherValue)
                    return false

        // 特殊处理:当另一个实例的day1TopRank不为0,而当前实例的day1TopRank为0时,排除这种情况
        if(statisticsData.day1TopRank==0&&otherStatisticsData.day1TopRank!=0)
            return false
        if(statisticsData.loginDay!=1&&otherStatisticsData.day1TopRank!=0)
            return false
        if(otherStatisticsData.day1TopRank!=0&&statisticsData.day1TopRank>otherStatisticsData.day1TopRank)
            return false
        //ltv值要求同理
        if(otherStatisticsData.ltv!=0.0&&statisticsData.ltv<otherStatisticsData.ltv)
            return false


        //ltv增长倍率 首日ltv 窗口
        val ltvMultipleInfo=statisticsData.ltvGrowthInfo
        val otherLtvGrowth=otherStatisticsData.ltvGrowthInfo
        if(otherLtvGrowth!=null&&ltvMultipleInfo==null)
            return false

        //otherLtvGrowth!=null表示配成对的时候倍率必须要大等于1，ltvGrowthInMultiple为1也是有效的
        if(otherLtvGrowth!=null){
            if(otherLtvGrowth.multiple<1)
                return false
            if(otherLtvGrowth.ltvInFirstDay<=0)
                return false
        }

        if(otherLtvGrowth!=null&&ltvMultipleInfo!=null) {
            //自己的时间窗口需超过1天
            if(statisticsData.timeWindow<=1)
                return false
            if(ltvMultipleInfo.ltvInFirstDay<otherLtvGrowth.ltvInFirstDay)
                return false
            if(ltvMultipleInfo.timeWindow>otherLtvGrowth.timeWindow)
                return false
            // Total ltv must reach the multiple times own first-day ltv, e.g. multiple 3 with 0.5
            // needs ltv of at least 1.5.
            if(statisticsData.ltv<(otherLtvGrowth.multiple*ltvMultipleInfo.ltvInFirstDay))
                return false
        }

        //此处进行所有统计数据的比较
        //时间窗口、平均排名、前天排名、ltv、ltv增长信息这几项在上面已经比较过了，这里比较剩余的字段
        val allFields = statisticsData.javaClass.declaredFields
        val fieldsToCompare = allFields.filter { field ->
            field.name != "timeWindow" &&
                    field.name != "day1TopRank" &&
                    field.name != "ltv" &&
                    field.name != "averageDayRank" &&
                    field.name != "ltvGrowthInfo"
        }
        for (field in fieldsToCompare) {
            // Backing fields of Kotlin properties are private, so access is opened before get.
            field.isAccessible = true

            val fieldValue: Any? = field.get(statisticsData)
            val otherFieldValue: Any? = field.get(otherStatisticsData)

            if(fieldValue is Int && otherFieldValue is Int&&otherFieldValue==0)
                continue
            if(fieldValue is Double && otherFieldValue is Double&&otherFieldValue==0.0)
                continue
            if(fieldValue is Int && otherFieldValue is Int&&fieldValue<otherFieldValue)
                return false
            if(fieldValue is Double && otherFieldValue is Double&&fieldValue<otherFieldValue)
                return false
        }

        return true
        }

    // 重写了equals方法，也要重写hashCode方法，这里固定返回0
    override fun hashCode(): Int {
        return 0
    }
}
