/*
 * Round-trips a TrackingAttribution built from JSON through Java serialization. It checks that the
 * result string and the click time both survive, with the click time read back as a Long.
 */
package com.melteno.sdk

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

@RunWith(RobolectricTestRunner::class)
class TrackingAttributionTest {
    @Test
    fun serializedAttributionKeepsItsClickTime() {
        val attribution = TrackingAttribution.fromJson(JSONObject("""{"result":"non_organic","clicktime":1700000000}"""))
        // use closes the ObjectOutputStream, which flushes it before toByteArray reads the bytes.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(attribution) } }.toByteArray()
        val read = ObjectInputStream(ByteArrayInputStream(bytes)).readObject() as TrackingAttribution
        assertEquals(listOf("non_organic", 1700000000L), listOf(read.result, read.clicktime))
    }
}
