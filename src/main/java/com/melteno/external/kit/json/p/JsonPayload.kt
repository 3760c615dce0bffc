/*
 * Wraps a JSONObject as a typed payload. Subclasses declare properties through the delegate
 * factories. Reads use opt* with a default and never write, and each setter puts its value into
 * the same json under its key. resultCode is stored under "code". toJsonString writes it back
 * before serializing, so the output always contains "code" even if nothing set it.
 */
package com.melteno.external.kit.json.p

import org.json.JSONObject
import kotlin.reflect.KProperty

open class JsonPayload(val json: JSONObject = JSONObject()) {

    companion object {
        const val CODE_SUCCESS = 0
        const val CODE_FAIL = 100

        /**
         * The returned payload serializes as {"code":0}, and failOf's as {"code":100}.
         */
        fun successOf(): JsonPayload {
            return JsonPayload().also {
                it.success()
            }
        }

        fun failOf(): JsonPayload {
            return JsonPayload().also {
                it.fail()
            }
        }
    }

    protected fun booleanField(key: String, def: Boolean = false) =
        BooleanDelegate(key, def)

    protected fun intField(key: String, def: Int = 0) =
        IntDelegate(key, def)

    protected fun stringField(key: String, def: String = "") =
        StringDelegate(key, def)

    protected fun doubleField(name: String, def: Double = 0.0) =
        DoubleDelegate(name, def)

    protected fun longField(name: String, def: Long = 0L) =
        LongDelegate(name, def)

    fun success() {
        resultCode = CODE_SUCCESS
    }

    fun fail() {
        resultCode = CODE_FAIL
    }

    class BooleanDelegate(val key: String, val def: Boolean) {
        /**
         * A missing key yields def, so reading never adds the key to json.
         */
        operator fun getValue(jsonPayload: JsonPayload, property: KProperty<*>): Boolean {
            return jsonPayload.json.optBoolean(key, def)
        }

        operator fun setValue(jsonPayload: JsonPayload, property: KProperty<*>, value: Boolean) {
            jsonPayload.json.put(key, value)
        }
    }

    class IntDelegate(val key: String, val def: Int) {
        /**
         * optInt also returns def when the stored value cannot be converted to a number.
         */
        operator fun getValue(jsonPayload: JsonPayload, property: KProperty<*>): Int {
            return jsonPayload.json.optInt(key, def)
        }

        operator fun setValue(jsonPayload: JsonPayload, property: KProperty<*>, value: Int) {
            jsonPayload.json.put(key, value)
        }
    }

    class StringDelegate(val key: String, val def: String) {
        operator fun getValue(jsonPayload: JsonPayload, property: KProperty<*>): String {
            return jsonPayload.json.optString(key, def)
        }

        operator fun setValue(jsonPayload: JsonPayload, property: KProperty<*>, value: String) {
            jsonPayload.json.put(key, value)
        }
    }

    protected class DoubleDelegate(val name: String, val def: Double) {
        /**
         * Delegates for double and long are protected, so only subclasses can hold them, via
         * doubleField and longField.
         */
        operator fun getValue(jsonPayload: JsonPayload, property: KProperty<*>): Double {
            return jsonPayload.json.optDouble(name, def)
        }

        operator fun setValue(jsonPayload: JsonPayload, property: KProperty<*>, value: Double) {
            jsonPayload.json.put(name, value)
        }
    }

    protected class LongDelegate(val name: String, val def: Long) {
        operator fun getValue(jsonPayload: JsonPayload, property: KProperty<*>): Long {
            return jsonPayload.json.optLong(name, def)
        }

        operator fun setValue(jsonPayload: JsonPayload, property: KProperty<*>, value: Long) {
            jsonPayload.json.put(name, value)
        }
    }

    /**
     * Because the default is CODE_SUCCESS, a payload parsed without "code" reads as success.
     */
    var resultCode by intField("code", CODE_SUCCESS)

    fun toJsonString(): String {
        // The self-assignment stores the getter's value, for example the default 0 when "code" is
        // missing, so new JsonPayload().toJsonString() gives {"code":0}.
        resultCode = resultCode
        return json.toString()
    }
}
