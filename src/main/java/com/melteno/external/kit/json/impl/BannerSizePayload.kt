/*
 * Payload holding one integer banner "size", defaulting to zero.
 */
package com.melteno.external.kit.json.impl

import com.melteno.external.kit.json.p.JsonPayload
import org.json.JSONObject

class BannerSizePayload(json: JSONObject = JSONObject()) : JsonPayload(json) {

    var size: Int by intField("size", 0)
}
