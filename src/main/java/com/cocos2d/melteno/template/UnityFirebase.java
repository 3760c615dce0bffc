package com.cocos2d.melteno.template;

import android.os.Bundle;
import android.util.Log;

import com.tinypiece.android.common.support.ADSupport;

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

    /** Firebase's ad_impression event for an ad's paid revenue. */
    public static void logAdImpressionEvent(ADSupport.AdInfo adInfo) {
        Bundle params = new Bundle();
        params.putString("ad_platform", adInfo.getPlatform());
        params.putString("ad_source", adInfo.getNetworkName());
        params.putString("ad_format", adInfo.getAdType());
        params.putString("ad_unit_name", adInfo.getUnitId());
        params.putDouble("value", adInfo.getPrice() / 1000);
        params.putString("currency", adInfo.getCurrency());
        logEvent("ad_impression", params);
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
