// Replacement for ThinkingData's special events (see ThinkingAnalyticsSDK.kt): first, updatable and overwritable events.
package cn.thinkingdata.analytics

import org.json.JSONObject

abstract class TDEventModel(val eventName: String, val properties: JSONObject?, val eventId: String?, val kind: String)

class TDFirstEvent(eventName: String, properties: JSONObject?) : TDEventModel(eventName, properties, null, "first")

class TDUpdatableEvent(eventName: String, properties: JSONObject?, eventId: String?) :
    TDEventModel(eventName, properties, eventId, "updatable")

class TDOverWritableEvent(eventName: String, properties: JSONObject?, eventId: String?) :
    TDEventModel(eventName, properties, eventId, "overwritable")

/** The preset properties: here the device id. */
class TDPresetProperties(val deviceId: String?)
