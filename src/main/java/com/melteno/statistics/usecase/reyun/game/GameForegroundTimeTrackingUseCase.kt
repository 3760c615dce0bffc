/*
 * Counts foreground time in 10 s ticks and saves the running total. invoke registers app lifecycle
 * callbacks, so a resume starts the loop and a pause stops it, then matches the loop to the
 * current paused state. Each startTrackingTime cancels the previous loop and builds a fresh scope,
 * so repeated resumes replace the loop rather than add one. The loop seeds its total from the
 * stored value and saves the new total after every tick.
 */
package com.melteno.statistics.usecase.reyun.game

import android.app.Activity
import android.app.Application
import android.content.Context
import com.melteno.common.AppContext
import com.melteno.data.statistics.repository.TimeStatisticsRepository
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class GameForegroundTimeTrackingUseCase constructor(
    private val ioDispatcher: CoroutineDispatcher,
    private val timeStatisticsRepository: TimeStatisticsRepository,
    private val saveAppFrontGroundTimeUsecase: SaveAppFrontGroundTimeUsecase,
    private val coroutineScope: CoroutineScope,
) {
    companion object {
        const val TAG = "[Statistics]: StartForegroundTimeTrackingUsecase"
        /**
         * One 10 s tick, matching the += 10 seconds below.
         */
        const val DURATION_MILLIS: Long = 10000L
    }

    /**
     * Private to the tick loop and separate from the injected coroutineScope, so cancelling it
     * stops only the loop.
     */
    private var scope: CoroutineScope? = null


    operator fun invoke(application: Application) {
        AppContext.getInstance().registerAppLifecycleCallbacks(object : AppContext.AppLifecycleCallbacks {
            override fun onAppDidResume(app: Context) {
                // Undispatched, the loop's scope is set before this returns, so a pause that
                // follows at once finds it and stops it.
                coroutineScope.launch(ioDispatcher, CoroutineStart.UNDISPATCHED) {
                    startTrackingTime()
                }
            }

            override fun onAppDidPause(app: Context) {
                stopTrackingTime()
            }

            override fun onGameDidCreate(activity: Activity) {
            }

            override fun onGameDidDestroy(activity: Activity) {
            }

            override fun onGameDidPause(activity: Activity) {
            }

            override fun onGameDidResume(activity: Activity) {
            }
        })
        // Matches the loop to isAppDidPause at the moment of the call instead of waiting for the
        // next resume or pause callback.
        coroutineScope.launch(ioDispatcher, CoroutineStart.UNDISPATCHED) {
            if (AppContext.getInstance().isAppDidPause) {
                stopTrackingTime()
            } else {
                startTrackingTime()
            }
        }
    }

    suspend fun startTrackingTime() {
        // Cancels any loop still running, so a repeated resume replaces it instead of running two.
        stopTrackingTime()
        scope = CoroutineScope(ioDispatcher)
        scope?.launch(ioDispatcher) {
            // Seeds from the stored total's first component, so ticks continue from it: a stored
            // 30 becomes 40 after one tick and 50 after two.
            var unSavedTime = timeStatisticsRepository.getFrontGroundTime().first().first.toInt()
            while (isActive) {
                delay(DURATION_MILLIS)
                // 每次累加 10 秒
                unSavedTime += 10
                // The whole running total is passed each tick, not the increment. Only full ticks
                // count, so 25 s in the foreground adds 20.
                saveAppFrontGroundTimeUsecase(unSavedTime, TimeUnit.SECONDS)
            }
        }
    }

    fun stopTrackingTime() {
        // Cancelling ends the pending delay at once, so a tick not yet completed is not saved.
        scope?.cancel()
        scope = null
    }
}
