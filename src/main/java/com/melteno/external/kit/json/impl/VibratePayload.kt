/*
 * Carries a single vibration mode under "mode", reading as empty when absent.
 */
package com.melteno.external.kit.json.impl

import com.melteno.external.kit.json.p.JsonPayload
import org.json.JSONObject

internal class VibratePayload(json: JSONObject = JSONObject()) : JsonPayload(json) {
    var mode by stringField("mode", "")
}
