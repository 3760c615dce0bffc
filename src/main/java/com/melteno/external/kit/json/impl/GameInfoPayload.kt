/*
 * Payload holding one integer "level", defaulting to zero.
 */
package com.melteno.external.kit.json.impl

import com.melteno.external.kit.json.p.JsonPayload
import org.json.JSONObject

class GameInfoPayload(json: JSONObject = JSONObject()) : JsonPayload(json) {

    var level: Int by intField("level", 0)
}
