/*
 * Payload carrying only an ad scene id under "sceneId", defaulting to empty.
 */
package com.melteno.external.kit.json.impl

import com.melteno.external.kit.json.p.JsonPayload
import org.json.JSONObject

class AdInfoPayload(json: JSONObject = JSONObject()) : JsonPayload(json) {

    var sceneId: String by stringField("sceneId", "")
}
