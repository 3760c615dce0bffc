/*
 * Payload for an ad scene report: scene id, ad type, a fill flag and free-form data text,
 * defaulting to empty or false.
 */
package com.melteno.external.kit.json.impl

import com.melteno.external.kit.json.p.JsonPayload
import org.json.JSONObject

class AdSceneTrackPayload(json: JSONObject = JSONObject()) : JsonPayload(json) {

    var sceneId: String by stringField("sceneId", "")
    var adType: String by stringField("adType", "")
    var isFill: Boolean by booleanField("isFill", false)
    var data: String by stringField("data", "")
}
