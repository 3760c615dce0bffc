/*
 * Connects the app to the ToolKit SDK: init starts it once with the country, test mode and first
 * launch time, then registers a listener that receives batches of events with their statistics.
 * Each event is sampled by its report ratio, sent to every source tracker, then sent to each
 * platform tracker whose platform it names. Names listed in the remote "test_log_event" setting
 * get a "test_log_" prefix and the statistics bundle. The ad and level callbacks feed the SDK's
 * statistics core and do nothing until init has run.
 */
package com.ixnotia.android

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.cocos2d.melteno.template.UnityFirebase
import com.cocos2d.melteno.template.Utils
import com.degoo.diguogameshow.AppConfig
import com.melteno.common.model.config.ToolKitConfig
import com.melteno.common.model.event.Event
import com.melteno.common.model.event.EventListener
import com.melteno.common.model.statistics.AdLevel
import com.melteno.common.model.statistics.AdType
import com.melteno.common.model.statistics.StatisticsData
import com.melteno.domain.sdk.ToolKit
import com.melteno.yua.debug.DLog
import com.melteno.yua.debug.DSettings
import com.melteno.yua.shell.ShellConfig
import com.ixnotia.admediation.type.DGAdCacheGroupGrade
import com.tinypiece.android.common.support.ADSupport
import com.zenbevio.melteno.UnitySta
import java.lang.ref.WeakReference
import kotlin.random.Random

object ToolKitHelper {
    private const val TAG = "ToolKit"

    private val log by lazy { DLog.LogDelegate("DLog", TAG) }

    /**
     * Set to true before the SDK starts, so any later init call returns at once; the public event
     * and statistics methods check it and do nothing while it is false.
     */
    var isInitialized = false
        private set

    /**
     * Held weakly so the helper does not keep the context alive; findContext returns null once it
     * has been collected or before init.
     */
    private var mContext: WeakReference<Context>? = null

    /**
     * Cache of the event names read from the remote setting; it is filled on first use, and while
     * it stays empty the setting is read again on each batch.
     */
    private val testLogEvents = mutableSetOf<String>()

    // Debug settings, based on the default settings
    val dSettings by lazy {
        // Built through its no-argument constructor and then based on DSettings.DEFAULT.
        ToolKitDebug::class.java.getDeclaredConstructor().newInstance().apply {
            baseOf(DSettings.DEFAULT)
        }
    }

    /**
     * Each of these gets only the sampled events whose platform string contains its platform.
     */
    private val trackPlatformList by lazy {
        listOf(FirebaseTrack, FacebookTrack, ReyunTrack)
    }

    /**
     * These get every sampled event with the full statistics data, whatever the event's platform.
     */
    private val sourceTrackList by lazy {
        listOf(AdjustTrack)
    }

    @JvmStatic
    fun init(app: Application, countryCode: String) {
        if (isInitialized) return
        isInitialized = true
        mContext = WeakReference(app.applicationContext)
        initDataTrack(app, countryCode)

        UnityFirebase.setCrashlyticsCustomKey("sdk_ToolKit_version", ToolKit.getVersion())
        log.i("Toolkit version:" + ToolKit.getVersion())
    }

    private fun initDataTrack(app: Application, country: String) {
        val firstLaunchTime = UnitySta.getAppActivateTime()
        val config = ToolKitConfig(country, testMode(), firstLaunchTime)


        log.i("init isTestMode = " + config.isTestMode + ", countryCode = " + config.country + ", firstLaunchTime = " + config.firstLaunchTime)

        ToolKit.init(app, config)
        setDataTrackListener()
    }

    private fun testMode(): Boolean {
        // Test mode is on only when the shell test switch for this tag is on and releaseByDebug is
        // false.
        if (!ShellConfig.isTestOn(TAG)) return false
        return !dSettings.releaseByDebug
    }

    fun findContext(): Context? = mContext?.get()

    private fun setDataTrackListener() {
        ToolKit.setEventListener(object : EventListener {
            override fun onSuccess(eventList: List<Event>, statisticsData: StatisticsData) {
                log.i("event size: ${eventList.size}")
                log.i("event statisticsData: $statisticsData")
                trackToolKitEvent(eventList, statisticsData)
            }

            override fun onError(throwable: Throwable) {
                log.e("onError", throwable)
            }


        })
    }

    private fun trackToolKitEvent(eventList: List<Event>, statisticsData: StatisticsData) {
        var eventParams: Bundle? = Bundle()
        val testLogEvents = getTestLogEvents()
        // Statistics are turned into a bundle only when at least one test-log name is configured,
        // and only those events are given it.
        if (testLogEvents.isNotEmpty()) {
            eventParams = statisticsData.toBundle()
        }
        eventList.forEach { event ->
            var eventName: String? = event.name
            if (!TextUtils.isEmpty(eventName)) {
                val platform = event.platform
                // nextInt(100) gives 0 to 99, so a report ratio of 30 sends the event when the
                // roll is 0 to 29, about 30% of the time; 100 or more always sends, 0 or less
                // never.
                val randomRate = Random.nextInt(100)
                log.i("find event = $eventName, platform = $platform, randomRate = $randomRate, targetRate = ${event.reportRatio}")
                if (event.reportRatio > randomRate) {
                    log.i("will send event = $eventName")
                    // Source trackers see the event before any test prefix is added.
                    sourceTrackList.forEach {
                        it.track(statisticsData, event)
                    }
                    var eventParam: Bundle? = null
                    // With the setting "level_up,ad_show", an event "level_up" goes out as
                    // "test_log_level_up" with the statistics bundle; other events keep their name
                    // and get null params.
                    if (testLogEvents.contains(eventName)) {
                        eventParam = eventParams
                        eventName = "test_log_$eventName"
                    }
                    trackPlatformList.forEach {
                        if (it.support(platform))
                            it.track(eventName, eventParam)
                    }
                } else {
                    log.i("event = $eventName not send cause the probability")
                }
            }
        }
    }

    private fun getTestLogEvents(): MutableSet<String> {
        if (testLogEvents.isEmpty()) {
            val testlog = AppConfig.getGameFunctionSetting(Utils.getContext(), "test_log_event", "")
            if (!TextUtils.isEmpty(testlog)) {
                // Entries are split on commas without trimming, so they match event names only
                // when written exactly.
                testLogEvents.addAll(testlog.split(","))
            }
        }
        return testLogEvents
    }

    @JvmStatic
    fun onAdRevenue(adInfo: ADSupport.AdInfo) {
        if (!isInitialized) return
        // Revenue is recorded for every ad, but the view below counts only for full-screen ads
        // whose type and grade both map.
        ToolKit.getStatisticsCore().updateRevenue((adInfo.price / 1000))
        if (adInfo.isFullScreenAd) {

            val adType = getAdType(adInfo.adType)
            val adLevel = getAdLevel(adInfo.adGrade)
            if (adType != null && adLevel != null) {
                ToolKit.getStatisticsCore().recordAdViewed(adType, adLevel)
            }
        }
    }

    @JvmStatic
    fun onAdDidClick(adInfo: ADSupport.AdInfo) {
        if (!isInitialized) return
        if (adInfo.isFullScreenAd) {
            val adType = getAdType(adInfo.adType)
            val adLevel = getAdLevel(adInfo.adGrade)
            if (adType != null && adLevel != null) {
                ToolKit.getStatisticsCore().recordAdClicked(adType, adLevel)
            }
        }
    }

    @JvmStatic
    fun onGameLevelDidChange(level: Int) {
        if (!isInitialized) return
        // The game level is passed to the SDK as its victory count.
        ToolKit.getStatisticsCore().setVictoryCount(level)
    }

    @JvmStatic
    fun onUserLevelDidChange(userLevel: Int) {
        if (!isInitialized) return
        ToolKit.getStatisticsCore().setPlayerLevel(userLevel)
    }

    /**
     * Matches exact, case-sensitive strings; any other type yields null, and the caller then
     * records nothing.
     */
    private fun getAdType(adType: String): AdType? {
        return when (adType) {
            "banner" -> AdType.BANNER
            "fullscreen" -> AdType.INTERSTITIAL
            "rewardedvideo" -> AdType.REWARDED
            else -> null
        }
    }

    private fun getAdLevel(adLevel: DGAdCacheGroupGrade): AdLevel? {
        // Grades other than these three yield null, and no view or click is recorded.
        return when (adLevel) {
            DGAdCacheGroupGrade.High -> AdLevel.HIGH
            DGAdCacheGroupGrade.Middle -> AdLevel.MEDIUM
            DGAdCacheGroupGrade.Low -> AdLevel.LOW
            else -> null
        }
    }

    interface SourceTrack {
        fun track(statisticsData: StatisticsData, event: Event)
    }

    interface TrackPlatform {
        fun track(eventName: String?, eventParams: Bundle?)
        fun support(targetPlatform: String): Boolean
    }

    abstract class BaseTrackPlatform(val platform: String) : TrackPlatform {

        override fun support(targetPlatform: String): Boolean {
            // Substring match, so a platform "facebook" supports a target of "firebase,facebook".
            return targetPlatform.contains(platform)
        }
    }

    /**
     * Debug settings holding the switch that testMode reads.
     */
    class ToolKitDebug : DSettings() {
        /** Turns test mode off when set */
        var releaseByDebug by booleanValue(false)
    }
}
