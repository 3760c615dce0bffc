/*
 * Payload exposing a single boolean "cache" key, defaulting to false.
 */
package com.melteno.external.kit.json.impl

import com.melteno.external.kit.json.p.JsonPayload
import org.json.JSONObject

class AdCachePayload(json: JSONObject = JSONObject()) : JsonPayload(json) {

    var cache: Boolean by booleanField("cache", false)
}
