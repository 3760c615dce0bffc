package com.melteno.host

import com.melteno.external.kit.ccc.DCCKit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppHostRunner::class)
class BridgeTest {

    @Test
    fun bridgeRepliesWithJson() {
        val version = JSONObject(DCCKit.callFromCocos("getCoreVersion", ""))
        assertEquals(0, version.getInt("code"))
        assertEquals(100000, version.getInt("version"))

        assertEquals(100, JSONObject(DCCKit.callFromCocos("noSuchMethod", "{}")).getInt("code"))
        // Malformed params are read as an empty object, so the call still succeeds.
        assertEquals(0, JSONObject(DCCKit.callFromCocos("setBridgeVersion", "{not json")).getInt("code"))
    }
}
