/*
 * Robolectric tests of StatisticsCore's revenue milestones and of the foreground-time tracking use
 * case, each on the "toolkit" SharedPreferences of a fresh Application. The milestone tests build
 * their cores through startCore, and all of those cores report to one listener that collects the
 * sent event names in sent.
 */
package com.melteno.domain.sdk

import android.app.Activity
import android.content.Context
import com.melteno.common.AppConfig
import com.melteno.common.AppContext
import com.melteno.common.model.event.Event
import com.melteno.common.model.event.EventListener
import com.melteno.common.model.statistics.StatisticsData
import com.melteno.data.event.EventRepository
import com.melteno.data.statistics.repository.TimeStatisticsRepository
import com.melteno.eventusecase.usecase.GetRepeatEventUsecase
import com.melteno.statistics.usecase.reyun.game.GameForegroundTimeTrackingUseCase
import com.melteno.statistics.usecase.reyun.game.SaveAppFrontGroundTimeUsecase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StatisticsCoreTest {
    private val sent = mutableListOf<String?>()

    /**
     * Collects the names from every batch of events reported as sent; onError rethrows, so an
     * error fails the test.
     */
    private val listener = object : EventListener {
        override fun onSuccess(eventList: List<Event>, statisticsData: StatisticsData) {
            eventList.mapTo(sent) { it.name }
        }

        override fun onError(throwable: Throwable) = throw throwable
    }

    /** A core as after a (re)start, on the app's stored statistics. */
    private fun startCore(daysSinceInstall: Int): StatisticsCore {
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("toolkit", Context.MODE_PRIVATE)
        // For example, daysSinceInstall 2 puts the first launch 172,800,000 ms back; the L on the
        // last factor makes the product a long.
        val firstLaunch = System.currentTimeMillis() - daysSinceInstall * 24 * 3600 * 1000L
        return StatisticsCore(firstLaunch, preferences, GetRepeatEventUsecase(EventRepository(preferences))) { listener }
    }

    @Test
    fun revenueMilestoneIsSentOnceWhenCrossed() {
        val core = startCore(0)
        // Revenue adds up: 0.05 alone sends nothing, and the further 0.06 takes the total over the
        // ltv_d1_0_1 milestone.
        core.updateRevenue(0.05)
        assertEquals(emptyList<String>(), sent)
        core.updateRevenue(0.06)
        assertEquals(listOf("ltv_d1_0_1"), sent)
        core.updateRevenue(0.01)
        // A new core on the same preferences, as after a restart, does not send the milestone
        // again, so the record of it being sent is stored.
        startCore(0).updateRevenue(0.01)
        assertEquals(listOf("ltv_d1_0_1"), sent)
    }

    @Test
    fun milestoneCountsOnlyWithinItsTimeWindow() {
        // Two days after install only ltv_d3_1 goes out, and ltv_d1_0_1 is outside its window.
        startCore(2).updateRevenue(1.2)
        assertEquals(listOf("ltv_d3_1"), sent)
    }

    @Test
    fun foregroundTimeCountsOnlyWhileTheAppIsInFront() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.getInstance().onCreate(AppConfig(app, false, false))
        val preferences = app.getSharedPreferences("toolkit", Context.MODE_PRIVATE)
        val repository = TimeStatisticsRepository(preferences)
        val io = StandardTestDispatcher()
        // Invoked with the app to start tracking; its work runs on the test dispatcher, whose
        // virtual clock advanceTimeBy moves.
        GameForegroundTimeTrackingUseCase(io, repository, SaveAppFrontGroundTimeUsecase(repository), CoroutineScope(io))(app)
        // The app comes to the front and leaves it again before the background thread runs.
        val screen = Robolectric.buildActivity(Activity::class.java).create().start().stop()
        io.scheduler.advanceTimeBy(30_000)
        // Time in front that ended before the dispatcher ran adds nothing.
        assertEquals(0L, preferences.getLong("front_ground_time", 0))

        // Started again, the activity stays in front while the clock advances.
        screen.start()
        io.scheduler.advanceTimeBy(25_000)
        assertEquals(20L, preferences.getLong("front_ground_time", 0))
    }
}
