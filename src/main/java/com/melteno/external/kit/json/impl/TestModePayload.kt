/*
 * Payload with an enable flag and a nested config object.
 */
package com.melteno.external.kit.json.impl

import com.melteno.external.kit.json.p.JsonPayload
import org.json.JSONObject

class TestModePayload(json: JSONObject = JSONObject()) : JsonPayload(json) {

    var enable: Boolean by booleanField("enable", false)
    var config: JSONObject
        set(value) {
            json.put(CONFIG_NAME, value)
        }
        get() {
            // If the key is missing or not an object, an empty object is stored and returned, so
            // edits to it land in the payload.
            return json.optJSONObject(CONFIG_NAME) ?: JSONObject().also { json.put(CONFIG_NAME, it) }
        }

    companion object {
        private const val CONFIG_NAME = "config"
    }
}
