package com.melteno.domain.sdk

import android.content.Context
import com.melteno.common.model.event.Event
import com.melteno.common.model.event.EventListener
import com.melteno.common.model.statistics.StatisticsData
import com.melteno.data.event.EventRepository
import com.melteno.eventusecase.usecase.GetRepeatEventUsecase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StatisticsCoreTest {
    private val sent = mutableListOf<String?>()

    private val listener = object : EventListener {
        override fun onSuccess(eventList: List<Event>, statisticsData: StatisticsData) {
            eventList.mapTo(sent) { it.name }
        }

        override fun onError(throwable: Throwable) = throw throwable
    }

    /** A core as after a (re)start, on the app's stored statistics. */
    private fun startCore(daysSinceInstall: Int): StatisticsCore {
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("toolkit", Context.MODE_PRIVATE)
        val firstLaunch = System.currentTimeMillis() - daysSinceInstall * 24 * 3600 * 1000L
        return StatisticsCore(firstLaunch, preferences, GetRepeatEventUsecase(EventRepository(preferences))) { listener }
    }

    @Test
    fun revenueMilestoneIsSentOnceWhenCrossed() {
        val core = startCore(0)
        core.updateRevenue(0.05)
        assertEquals(emptyList<String>(), sent)
        core.updateRevenue(0.06)
        assertEquals(listOf("ltv_d1_0_1"), sent)
        core.updateRevenue(0.01)
        startCore(0).updateRevenue(0.01)
        assertEquals(listOf("ltv_d1_0_1"), sent)
    }

    @Test
    fun milestoneCountsOnlyWithinItsTimeWindow() {
        startCore(2).updateRevenue(1.2)
        assertEquals(listOf("ltv_d3_1"), sent)
    }
}
