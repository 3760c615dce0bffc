/*
 * init runs once and builds the single StatisticsCore on the toolkit preferences file, which also
 * holds the repeat configs and the foreground time under their own keys. Totals saved to
 * TimeStatisticsRepository are pushed into the core. The listener can be set before or after init,
 * because the core reads the field at every update. getStatisticsCore throws until init has run.
 */
package com.melteno.domain.sdk

import android.app.Application
import android.content.Context
import android.util.Log
import com.melteno.common.model.config.ToolKitConfig
import com.melteno.common.model.event.EventListener
import com.melteno.data.event.EventRepository
import com.melteno.data.statistics.repository.TimeStatisticsRepository
import com.melteno.eventusecase.usecase.GetRepeatEventUsecase
import com.melteno.statistics.usecase.reyun.game.GameForegroundTimeTrackingUseCase
import com.melteno.statistics.usecase.reyun.game.SaveAppFrontGroundTimeUsecase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Keeps the player's statistics and, as they change, hands the repeat events they reach to the
 * event listener.
 */
object ToolKit {
    private const val TAG = "ToolKit"
    private const val VERSION = "1.0.0"
    private const val PREFERENCES = "toolkit"

    private var statisticsCore: StatisticsCore? = null
    private var eventListener: EventListener? = null

    fun getVersion(): String = VERSION

    @Synchronized
    fun init(app: Application, config: ToolKitConfig) {
        // Later calls return here, so only the first call's config takes effect.
        if (statisticsCore != null) return
        Log.i(TAG, "init country = ${config.country}, testMode = ${config.isTestMode}")
        val preferences = app.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        val core = StatisticsCore(config.firstLaunchTime, preferences,
            GetRepeatEventUsecase(EventRepository(preferences))) { eventListener }
        statisticsCore = core
        trackForegroundTime(app, core, TimeStatisticsRepository(preferences))
    }

    private fun trackForegroundTime(app: Application, core: StatisticsCore, repository: TimeStatisticsRepository) {
        // SupervisorJob keeps one failing child from cancelling the others, such as the collector
        // below.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        GameForegroundTimeTrackingUseCase(Dispatchers.IO, repository, SaveAppFrontGroundTimeUsecase(repository), scope)(app)
        scope.launch {
            // The collector first gets the stored total and then each saved one. Every value
            // becomes an update on the core, so it can match repeat events.
            repository.getFrontGroundTime().collect { core.setForegroundTime(it.first.toInt()) }
        }
    }

    fun setEventListener(listener: EventListener) {
        eventListener = listener
    }

    fun getStatisticsCore(): StatisticsCore = checkNotNull(statisticsCore) { "ToolKit.init has not run" }
}
