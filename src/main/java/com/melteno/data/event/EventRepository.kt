/*
 * Stores the whole list as one JSON string under a single preferences key, so each save replaces
 * the previous list.
 */
package com.melteno.data.event

import android.content.SharedPreferences
import com.google.gson.reflect.TypeToken
import com.melteno.common.model.event.RepeatEventConfig
import com.melteno.common.model.event.eventGson

/** Keeps the repeat event configs, with the statistics each matched with, as JSON. */
class EventRepository(private val preferences: SharedPreferences) {

    fun getRepeatEventConfig(): List<RepeatEventConfig>? {
        // Null when nothing was ever saved, which callers can tell apart from a saved empty list.
        val json = preferences.getString(KEY_REPEAT_EVENTS, null) ?: return null
        // The TypeToken keeps the element type, so entries come back as RepeatEventConfig and not
        // as maps.
        return eventGson.fromJson(json, object : TypeToken<List<RepeatEventConfig>>() {}.type)
    }

    fun saveRepeatEventConfig(list: List<RepeatEventConfig>) {
        preferences.edit().putString(KEY_REPEAT_EVENTS, eventGson.toJson(list)).apply()
    }

    private companion object {
        const val KEY_REPEAT_EVENTS = "repeat_event_config"
    }
}
