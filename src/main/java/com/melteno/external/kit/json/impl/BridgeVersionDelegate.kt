/*
 * Singleton that returns a settable version number through getVersion. requestVersion sends a bare
 * success payload under getBridgeVersion, with no version number in it.
 */
package com.melteno.external.kit.json.impl

import com.melteno.external.core.i.IDVersion
import com.melteno.external.kit.json.MainExternalDispatcher
import com.melteno.external.kit.json.p.JsonPayload
import com.melteno.external.kit.json.p.ProtocolOut

object BridgeVersionDelegate : IDVersion {

    /**
     * Stays 0 until some caller assigns it.
     */
    var versionCode: Int = 0

    override fun getVersion(): Int = versionCode

    fun requestVersion() {
        MainExternalDispatcher.callback(ProtocolOut.getBridgeVersion, JsonPayload.successOf())
    }
}
