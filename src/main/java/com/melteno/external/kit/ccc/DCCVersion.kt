/*
 * Two version sources: a fixed kit version and a bridge version read through
 * BridgeVersionDelegate.
 */
package com.melteno.external.kit.ccc

import com.melteno.external.core.i.IDVersion
import com.melteno.external.kit.json.impl.BridgeVersionDelegate

sealed class DCCVersion : IDVersion {
    object KitVersion : DCCVersion() {
        /**
         * Constant, unlike BridgeVersion, which asks the delegate on each call.
         */
        override fun getVersion(): Int = 100_000
    }

    object BridgeVersion : DCCVersion() {
        override fun getVersion(): Int = BridgeVersionDelegate.getVersion()

        fun requestVersion() = BridgeVersionDelegate.requestVersion()
    }
}
