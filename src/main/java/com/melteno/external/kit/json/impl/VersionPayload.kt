/*
 * Payload holding one integer "version", defaulting to zero.
 */
package com.melteno.external.kit.json.impl

import com.melteno.external.kit.json.p.JsonPayload
import org.json.JSONObject

class VersionPayload(json: JSONObject = JSONObject()) : JsonPayload(json) {

    var version: Int by intField("version", 0)
}
