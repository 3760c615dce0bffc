/*
 * Wraps org.json objects and arrays so nested structures can be reached and filled through chained
 * calls. The two from overloads pick the wrapper for an object or an array. childObject and
 * childArray return the existing child at a key or index, or else create an empty one, store it in
 * the parent and wrap it. Since the parent holds that same child, edits made through a child
 * wrapper show up in the parent tree. build hands the raw value to a block and returns the same
 * wrapper, so calls can keep chaining.
 */
package com.melteno.yua.debug

import org.json.JSONArray
import org.json.JSONObject

sealed class DJson {

    companion object {

        fun from(json: JSONObject): DJson.JObject {
            return JObject(json)
        }

        fun from(json: JSONArray): DJson.JArray {
            return JArray(json)
        }
    }

    class JObject(
        private val json: JSONObject
    ) : DJson() {

        fun childObject(key: String): JObject {
            // optJSONObject gives null both for a missing key and for a non-object value, so a
            // string stored under key is replaced by a new empty object.
            val childJson = json.optJSONObject(key)
            return if (childJson == null) {
                val child = JSONObject()
                json.put(key, child)
                JObject(child)
            } else {
                JObject(childJson)
            }
        }

        fun childArray(key: String): DJson.JArray {
            val childJson = json.optJSONArray(key)
            return if (childJson == null) {
                val child = JSONArray()
                json.put(key, child)
                JArray(child)
            } else {
                JArray(childJson)
            }
        }

        fun build(block: (JSONObject) -> Unit): JObject {
            block(json)
            return this
        }
    }

    class JArray(
        private val json: JSONArray
    ) : DJson() {

        fun childObject(index: Int): JObject {
            val childJson = json.optJSONObject(index)
            return if (childJson == null) {
                val child = JSONObject()
                // If index is past the end, JSONArray.put pads the gap with nulls, and a negative
                // index throws.
                json.put(index, child)
                JObject(child)
            } else {
                JObject(childJson)
            }
        }

        fun childArray(index: Int): JArray {
            val childJson = json.optJSONArray(index)
            return if (childJson == null) {
                val child = JSONArray()
                json.put(index, child)
                JArray(child)
            } else {
                JArray(childJson)
            }
        }

        fun build(block: (JSONArray) -> Unit): JArray {
            block(json)
            return this
        }
    }
}
