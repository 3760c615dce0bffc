/*
 * Tracking payload: trackEvent maps to the "name" key and trackData to "data".
 */
package com.melteno.external.kit.json.impl

import com.melteno.external.kit.json.p.JsonPayload
import org.json.JSONObject

class TrackPayload(json: JSONObject = JSONObject()) : JsonPayload(json) {

    var trackEvent: String by stringField("name", "")
    var trackData: String by stringField("data", "")
}
