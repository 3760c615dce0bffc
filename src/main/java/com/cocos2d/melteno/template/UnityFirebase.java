package com.cocos2d.melteno.template;

import android.os.Bundle;
import android.util.Log;

import java.util.Map;

/**
 * The game's path to Firebase Analytics and Crashlytics. No Firebase SDK is served to this build,
 * so every event, key and exception is kept as a log line under the tag "UnityFirebase", where a
 * run can read what Firebase would have received.
 */
public class UnityFirebase {
    private static final String TAG = "UnityFirebase";

    public static void logEvent(String name, Bundle params) {
        Log.i(TAG, "logEvent " + name + " " + (params == null ? "{}" : params.toString()));
    }

    public static void logRevenueEvent(String name, double value, String currency) {
        Log.i(TAG, "logRevenueEvent " + name + " value=" + value + " currency=" + currency);
    }

    public static void setCrashlyticsCustomKey(String key, String value) {
        Log.i(TAG, "setCustomKey " + key + "=" + value);
    }

    public static void setCrashlyticsCustomKeys(Map<String, String> keys) {
        for (Map.Entry<String, String> entry : keys.entrySet()) {
            setCrashlyticsCustomKey(entry.getKey(), entry.getValue());
        }
    }

    public static void recordException(Throwable throwable) {
        Log.w(TAG, "recordException", throwable);
    }
}
