/*
 * Forwards each outgoing action with its payload serialized to a JSON string through
 * DCCKit.postToCocos.
 */
package com.melteno.external.kit.ccc

import com.melteno.external.kit.json.dispatch.ExternalCallback
import com.melteno.external.kit.json.p.JsonPayload

object DCCOutDelegate : ExternalCallback {
    override fun invoke(action: String, payload: JsonPayload) {
        DCCKit.postToCocos(action, payload.toJsonString())
    }
}
