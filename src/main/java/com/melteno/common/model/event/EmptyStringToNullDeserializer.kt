/*
 * Reads a JSON value as a Double and maps blank strings to null instead of failing to parse them.
 */
package com.melteno.common.model.event

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class EmptyStringToNullDeserializer : JsonDeserializer<Double?> {
    /**
     * "  " gives null and "2.5" gives 2.5, while a non-numeric string throws
     * NumberFormatException.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?) =
        json?.asString?.takeIf { it.isNotBlank() }?.toDouble() // 空字符串转null
}
