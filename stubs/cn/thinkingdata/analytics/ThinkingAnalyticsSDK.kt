// Replacement for the ThinkingData analytics SDK: keeps what it is given (super properties, account, user
// properties in SharedPreferences "ThinkingData") and logs every event and user call under the tag "ThinkingData".
// Nothing is uploaded. The device id is the device's ANDROID_ID; the distinct id is that, until one is logged in.
package cn.thinkingdata.analytics

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import org.json.JSONObject

class ThinkingAnalyticsSDK private constructor(private val config: TDConfig) {
    enum class AutoTrackEventType { APP_INSTALL, APP_START, APP_END, APP_CRASH }

    interface AutoTrackEventListener {
        fun eventCallback(type: AutoTrackEventType, properties: JSONObject): JSONObject?
    }

    private val prefs = config.context.getSharedPreferences("ThinkingData", Context.MODE_PRIVATE)

    @SuppressLint("HardwareIds")
    fun getDeviceId(): String? = Settings.Secure.getString(config.context.contentResolver, Settings.Secure.ANDROID_ID)

    fun getDistinctId(): String? = prefs.getString("account_id", null) ?: getDeviceId()

    fun getSuperProperties() = JSONObject(prefs.getString("super_properties", "{}")!!)

    fun setSuperProperties(properties: JSONObject) {
        val all = getSuperProperties()
        properties.keys().forEach { all.put(it, properties.get(it)) }
        prefs.edit().putString("super_properties", all.toString()).apply()
    }

    fun unsetSuperProperty(name: String) {
        val all = getSuperProperties()
        all.remove(name)
        prefs.edit().putString("super_properties", all.toString()).apply()
    }

    fun clearSuperProperties() {
        prefs.edit().remove("super_properties").apply()
    }

    fun getPresetProperties() = TDPresetProperties(getDeviceId())

    fun login(accountId: String) {
        prefs.edit().putString("account_id", accountId).apply()
        log("login", accountId)
    }

    fun logout() {
        prefs.edit().remove("account_id").apply()
        log("logout", "")
    }

    fun track(event: String) = track(event, null)

    fun track(event: String, properties: JSONObject?) {
        val all = getSuperProperties()
        properties?.keys()?.forEach { all.put(it, properties.get(it)) }
        log("track", "$event $all")
    }

    fun track(event: TDEventModel) = track(event.eventName, event.properties).also { log(event.kind, event.eventId ?: "") }

    fun user_set(properties: JSONObject) = log("user_set", properties.toString())
    fun user_setOnce(properties: JSONObject) = log("user_setOnce", properties.toString())
    fun user_add(properties: JSONObject) = log("user_add", properties.toString())
    fun user_append(properties: JSONObject) = log("user_append", properties.toString())
    fun user_unset(vararg names: String) = log("user_unset", names.joinToString())
    fun user_delete() = log("user_delete", "")

    /** Install (first run only) and start are reported at once; later starts and ends follow the activities. */
    fun enableAutoTrack(types: List<AutoTrackEventType>, listener: AutoTrackEventListener?) {
        fun auto(type: AutoTrackEventType) {
            if (type !in types) return
            val props = listener?.eventCallback(type, JSONObject()) ?: JSONObject()
            track("ta_" + type.name.lowercase(), props)
        }
        if (!prefs.getBoolean("installed", false)) {
            prefs.edit().putBoolean("installed", true).apply()
            auto(AutoTrackEventType.APP_INSTALL)
        }
        auto(AutoTrackEventType.APP_START)
        var started = 1
        (config.context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) { if (started++ == 0) auto(AutoTrackEventType.APP_START) }
            override fun onActivityStopped(activity: Activity) { if (--started == 0) auto(AutoTrackEventType.APP_END) }
            override fun onActivityCreated(activity: Activity, state: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    private fun log(what: String, text: String) {
        Log.i(TAG, "${config.appId} $what $text")
    }

    companion object {
        const val TAG = "ThinkingData"
        private val instances = HashMap<String, ThinkingAnalyticsSDK>()

        @JvmStatic fun sharedInstance(config: TDConfig) = instances.getOrPut(config.appId) { ThinkingAnalyticsSDK(config) }

        /**
         * The flag is ignored here, unlike the ThinkingData SDK, where it turns the SDK's own log
         * output on or off; this class logs under TAG either way.
         */
        @JvmStatic fun enableTrackLog(on: Boolean) {}

        @JvmStatic fun calibrateTimeWithNtp(vararg servers: String) {
            Log.i(TAG, "calibrateTimeWithNtp ${servers.joinToString()} (not asked: no NTP here)")
        }
    }
}
