/*
 * Single-method callback taking an action name and its JSON payload.
 */
package com.melteno.external.kit.json.dispatch

import com.melteno.external.kit.json.p.JsonPayload

interface ExternalCallback {

    fun invoke(action: String, payload: JsonPayload)
}
