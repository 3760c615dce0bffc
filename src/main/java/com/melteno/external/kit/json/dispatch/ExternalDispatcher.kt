/*
 * Turns a method name and raw JSON text into a result payload. Subclasses supply the routing
 * through the abstract overload.
 */
package com.melteno.external.kit.json.dispatch

import com.melteno.external.kit.json.p.JsonPayload
import org.json.JSONException
import org.json.JSONObject

abstract class ExternalDispatcher {

    /**
     * An exception from parsing or from the subclass prints its stack trace and returns a fail
     * payload. A null result also becomes fail.
     */
    fun dispatch(method: String, payload: String): JsonPayload {
        kotlin.runCatching {
            val jsonData = parsePayload(payload)
            return dispatch(method, jsonData, payload) ?: resultFail()
        }.onFailure {
            it.printStackTrace()
            return resultFail()
        }
        return resultFail()
    }

    @Throws(JSONException::class)
    abstract fun dispatch(method: String, payload: JSONObject, sourcePayload: String): JsonPayload?

    protected fun parsePayload(payload: String): JSONObject {
        // Empty and malformed text both give an empty object, so subclasses never see a parse
        // error.
        if (payload.isEmpty()) return JSONObject()
        return kotlin.runCatching {
            JSONObject(payload)
        }.getOrElse {
            JSONObject()
        }
    }

    protected fun resultSuccess(): JsonPayload = JsonPayload().apply {
        success()
    }

    protected fun resultFail(): JsonPayload = JsonPayload().apply {
        fail()
    }
}
