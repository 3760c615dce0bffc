/*
 * Lets Gson read primitive double fields from JSON strings. Quoted numbers are parsed, and empty
 * or blank strings become null. Other tokens, and all writing, go to Gson's next adapter for the
 * type.
 */
package com.melteno.common.model.event

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class DoubleTypeAdapterFactory : TypeAdapterFactory {

    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Only the primitive double type matches. Boxed Double and every other type get null, so
        // Gson tries later factories.
        return if (type.rawType == Double::class.javaPrimitiveType) {
            // getDelegateAdapter skips this factory, so the adapter it returns cannot loop back
            // into this one.
            DoubleTypeAdapter(
                gson.getDelegateAdapter(this, type) as TypeAdapter<Double>
            ) as TypeAdapter<T>
        } else null
    }

    private inner class DoubleTypeAdapter(
        private val delegate: TypeAdapter<Double>
    ) : TypeAdapter<Double?>() {

        override fun write(out: JsonWriter, value: Double?) {
            delegate.write(out, value)
        }

        override fun read(`in`: JsonReader): Double? {
            if (`in`.peek() == JsonToken.NULL) {
                `in`.nextNull()
                return null
            }
            // " 3.5 " reads as 3.5 and "  " as null, while "abc" throws NumberFormatException.
            if (`in`.peek() == JsonToken.STRING) {
                val value = `in`.nextString().trim()
                return if (value.isEmpty()) null else parseDouble(value)
            }
            return delegate.read(`in`)
        }

        private fun parseDouble(value: String): Double? {
            return if (value.isBlank()) null else value.toDouble()
        }
    }
}
