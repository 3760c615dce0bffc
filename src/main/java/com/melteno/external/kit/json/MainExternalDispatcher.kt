/*
 * Routes incoming bridge calls, each a method name with a JSON payload, to the ad, tracking,
 * intent and vibration APIs. It also sends outgoing events back through one callback. dispatch
 * lets added dispatchers answer first, then falls back to a table keyed by ProtocolIn names.
 * Handlers that return data build their own payload, the rest end in a generic success result, and
 * unknown names get a failure result. Outgoing messages go through callback, which does nothing
 * until setExternalCallback has run, as DCCInitializer does at startup.
 */
package com.melteno.external.kit.json

import com.melteno.external.core.DAdControl
import com.melteno.external.core.DCore
import com.melteno.external.core.DIntent
import com.melteno.external.core.DTrack
import com.melteno.external.kit.json.dispatch.ExternalCallback
import com.melteno.external.kit.json.dispatch.ExternalDispatcher
import com.melteno.external.kit.json.impl.AdCachePayload
import com.melteno.external.kit.json.impl.AdInfoPayload
import com.melteno.external.kit.json.impl.AdSceneTrackPayload
import com.melteno.external.kit.json.impl.BridgeVersionDelegate
import com.melteno.external.kit.json.impl.GameInfoPayload
import com.melteno.external.kit.json.impl.TestModePayload
import com.melteno.external.kit.json.impl.TrackPayload
import com.melteno.external.kit.json.impl.VersionPayload
import com.melteno.external.kit.json.impl.VibrateDelegate
import com.melteno.external.kit.json.impl.VibratePayload
import com.melteno.external.kit.json.p.JsonPayload
import com.melteno.external.kit.json.p.ProtocolIn
import com.melteno.external.kit.json.p.ProtocolOut

import org.json.JSONObject

object MainExternalDispatcher : ExternalDispatcher() {

    /**
     * Asked in insertion order; a dispatcher added twice is asked twice.
     */
    private val externalDispatcherList = mutableListOf<ExternalDispatcher>()

    /**
     * Null until setExternalCallback runs; a later call replaces it, so only one receiver gets
     * outgoing messages.
     */
    private var externalCallback: ExternalCallback? = null

    // Registered dispatchers get the first chance; the built-in protocol handles the rest.
    override fun dispatch(method: String, payload: JSONObject, sourcePayload: String): JsonPayload? {
        if (externalDispatcherList.isNotEmpty()) {
            externalDispatcherList.forEach {
                val result = it.dispatch(method, payload, sourcePayload)
                // The first non-null result wins and later dispatchers are skipped; returning null
                // passes the call on.
                if (result != null) {
                    return result
                }
            }
        }

        // sourcePayload is not passed on; the built-in handlers read only the parsed JSON.
        return defaultHandler(method, payload)
    }

    private fun defaultHandler(method: String, payload: JSONObject): JsonPayload {
        // Matches the exact method string, case included; an unknown name returns a failure
        // payload without touching any API.
        val protocol = ProtocolIn.entries.find { it.methodName == method }
            ?: return resultFail()

        // Branches that return skip the shared success result below; every other branch acts and
        // then falls through to resultSuccess.
        when (protocol) {
            ProtocolIn.getCoreVersion -> {
                // Answers with the core version in its own VersionPayload instead of the shared
                // success result.
                return VersionPayload().apply { version = DCore.getCoreVersion() }
            }

            ProtocolIn.setBridgeVersion -> {
                // Stores the reported version in BridgeVersionDelegate, the same object
                // DCCVersion.BridgeVersion queries.
                BridgeVersionDelegate.versionCode = VersionPayload(payload).version
            }

            ProtocolIn.showAdBanner -> {
                // Showing is only requested here, so the reply is success whether or not an ad
                // appears.
                DAdControl.getBannerControl().showAd(AdInfoPayload(payload).sceneId)
            }

            ProtocolIn.hideAdBanner -> {
                DAdControl.getBannerControl().hideAd()
            }

            ProtocolIn.requestAdBannerSize -> {
                DAdControl.getBannerControl().requestAdBannerSize()
            }

            ProtocolIn.showAdInterstitial -> {
                DAdControl.getInterstitialControl().showAd(AdInfoPayload(payload).sceneId)
            }

            ProtocolIn.hasAdInterstitial -> {
                // Reports whether an interstitial is cached now, so the caller can check before
                // asking to show one.
                return AdCachePayload()
                    .apply { success(); cache = DAdControl.getInterstitialControl().hasAd() }
            }

            ProtocolIn.showAdRewarded -> {
                DAdControl.getRewardedControl().showAd(AdInfoPayload(payload).sceneId)
            }

            ProtocolIn.hasAdRewarded -> {
                return AdCachePayload()
                    .apply { success(); cache = DAdControl.getRewardedControl().hasAd() }
            }

            ProtocolIn.trackBuyAd -> {
                // run scopes the parsed TrackPayload so trackEvent and trackData are read from it.
                TrackPayload(payload).run {
                    DTrack.getTrack().trackBuyAd(name = trackEvent, data = trackData)
                }
            }

            ProtocolIn.trackStatistics -> {
                TrackPayload(payload).run {
                    DTrack.getTrack().trackStatistics(name = trackEvent, data = trackData)
                }
            }

            ProtocolIn.userAttributes -> {
                TrackPayload(payload).run {
                    // Only trackData is used; any event name in the payload is ignored here and
                    // for globalAttributes.
                    DTrack.getTrack().userAttributes(json = trackData)
                }
            }

            ProtocolIn.globalAttributes -> {
                TrackPayload(payload).run {
                    DTrack.getTrack().globalAttributes(json = trackData)
                }
            }

            ProtocolIn.openStore -> {
                DIntent.openStore()
            }

            ProtocolIn.openPrivacy -> {
                DIntent.openPrivacy()
            }

            ProtocolIn.openUserPolicy -> {
                DIntent.openUserPolicy()
            }

            ProtocolIn.openFeedback -> {
                DIntent.openFeedback()
            }

            ProtocolIn.onUserLevelChanged -> {
                // The four game lifecycle events each read only the level from GameInfoPayload.
                DTrack.getEvent().onUserLevelChanged(level = GameInfoPayload(payload).level)
            }

            ProtocolIn.onGameStart -> {
                DTrack.getEvent().onGameStart(level = GameInfoPayload(payload).level)
            }

            ProtocolIn.onGameEnd -> {
                DTrack.getEvent().onGameEnd(level = GameInfoPayload(payload).level)
            }

            ProtocolIn.onGameAbort -> {
                DTrack.getEvent().onGameAbort(level = GameInfoPayload(payload).level)
            }

            ProtocolIn.vibrate -> {
                VibrateDelegate.vibrate(VibratePayload(payload).mode)
            }

            ProtocolIn.testMode -> {
                return TestModePayload().apply {
                    success()
                    enable = DCore.isTestEnable()
                    // A missing test config is sent as an empty JSON object rather than null.
                    config = DCore.getTestConfig() ?: JSONObject()
                }
            }

            ProtocolIn.onGameReady -> {
                // Uses no payload fields.
                DTrack.getEvent().onGameReady()
            }

            ProtocolIn.trackAdScene -> {
                AdSceneTrackPayload(payload).run {
                    DTrack.getTrack().trackAdScene(sceneId, adType, isFill, data)
                }
            }
        }
        // Reached by every branch that doesn't return its own payload.
        return resultSuccess()
    }

    /**
     * Resolves the protocol constant to its method name and uses the string overload.
     */
    fun callback(action: ProtocolOut, payload: JsonPayload) {
        callback(action.methodName, payload)
    }

    fun callback(action: String, payload: JsonPayload) {
        // Dropped silently while no callback is set, so events raised before startup wiring are
        // lost.
        externalCallback?.invoke(action, payload)
    }

    /**
     * Added dispatchers are asked before the built-in handler, in the order added.
     */
    fun addExternalDispatcher(externalDispatcher: ExternalDispatcher) {
        externalDispatcherList.add(externalDispatcher)
    }

    fun removeExternalDispatcher(externalDispatcher: ExternalDispatcher) {
        externalDispatcherList.remove(externalDispatcher)
    }

    /**
     * Replaces any earlier callback; DCCInitializer passes DCCOutDelegate here.
     */
    fun setExternalCallback(callback: ExternalCallback) {
        externalCallback = callback
    }

}
