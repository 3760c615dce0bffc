/*
 * Routes tracking calls from the game: global and user attributes go to TAPending as super or user
 * properties, ad scene reports go to MeltenoSta.onAdPresent, buy-ad events go to
 * SolarTrackingUtils and statistics go to TAPending.post. Events named in
 * DNativeTrackController.skipEvents are dropped before their data is logged. Parse and send errors
 * inside each try block are caught and logged instead of reaching the caller.
 */
package com.melteno.shell.bytedance

import com.degoo.diguogameshow.MeltenoSta
import com.melteno.external.core.i.IDTrack
import com.melteno.sdk.SolarTrackingUtils
import com.melteno.sdk.TAPending

import org.json.JSONObject

object DTrackDelegate : DapDelegate(), IDTrack {
    override fun globalAttributes(json: String) {
        log.i("globalAttributes: data = $json")

        try {
            // An empty string is skipped quietly, since JSONObject would throw on it.
            if (json.isEmpty()) return

            val jsonObject = JSONObject(json)
            TAPending.postSuperProperties(jsonObject)
        } catch (t: Throwable) {
            log.e("globalAttributes", t)
        }
    }

    override fun trackAdScene(sceneId: String, adType: String, isFill: Boolean, data: String) {
        log.i("trackAdScene: sceneId = $sceneId, adType = $adType, isFill = $isFill, data = $data")

        // Stays 0 for an empty or non-numeric scene id; for example, "12" gives 12, while "abc"
        // logs the error and reports 0.
        var adId = 0
        try {
            if (sceneId.isNotEmpty()) adId = sceneId.toInt()
        } catch (t: Throwable) {
            log.e("trackAdScene", t)
        }

        // Unknown type names map to null and are reported to STA as -1.
        val staAdType = adType.getStaAdType()

        // json处理待定，需要STA支持
        MeltenoSta.onAdPresent(adId, staAdType?.value ?: -1, isFill)
        log.i("trackAdScene: send to STA.onAdPresent adId = $adId, adType = $staAdType, isFill = $isFill")
    }

    private fun String.getStaAdType() = when (this) {
        "banner" -> MeltenoSta.AdType.Banner
        "native" -> MeltenoSta.AdType.Native
        "reward" -> MeltenoSta.AdType.Rewardedvideo
        "splash" -> MeltenoSta.AdType.Splash
        "spread" -> MeltenoSta.AdType.Spread
        "bbanner" -> MeltenoSta.AdType.Bbanner
        "interstitial" -> MeltenoSta.AdType.Interstitial
        "hbanner" -> MeltenoSta.AdType.Hbanner
        else -> null
    }

    override fun trackBuyAd(name: String, data: String) {
        // The skip check runs before anything else, so a skipped event's data is neither logged
        // nor sent.
        if (DNativeTrackController.isSkip(name)) {
            log.i("trackBuyAd: skip event $name")
            return
        }
        log.i("trackBuyAd: name:$name, data = $data")

        try {
            SolarTrackingUtils.setEvent(name, data)
        } catch (t: Throwable) {
            log.e("trackBuyAd", t)
        }
    }

    override fun trackStatistics(name: String, data: String) {
        if (DNativeTrackController.isSkip(name)) {
            log.i("trackStatistics: skip event $name")
            return
        }
        log.i("trackStatistics: name = $name, data = $data")

        try {
            // data must be a JSON object string; a malformed one throws here, so the event is
            // logged and dropped.
            TAPending.post(name, JSONObject(data))
        } catch (t: Throwable) {
            log.e("trackStatistics", t)
        }
    }

    override fun userAttributes(json: String) {
        log.i("userAttributes: data = $json")

        try {
            if (json.isEmpty()) return

            val jsonObject = JSONObject(json)
            TAPending.postUserProperties(jsonObject)
        } catch (t: Throwable) {
            log.e("globalAttributes", t)
        }
    }
}
