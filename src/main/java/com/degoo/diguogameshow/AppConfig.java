package com.degoo.diguogameshow;

import android.content.Context;

import org.json.JSONObject;

/**
 * The server's "game function settings" (the app config's game_function_setting object), read with
 * defaults: from a start's first read those of the cached (else bundled) app config, then those
 * MeltenoGameShow.cacheAppConfig fills in.
 */
public class AppConfig {
    private static volatile JSONObject sSettings;
    private static AppConfigListener sListener;

    public static void setListener(AppConfigListener listener) {
        sListener = listener;
    }

    static void update(JSONObject appConfig, boolean fromServer) {
        if (appConfig != null) {
            JSONObject settings = appConfig.optJSONObject("game_function_setting");
            if (settings != null) {
                sSettings = settings;
            }
        }
        if (fromServer && sListener != null) {
            sListener.onCacheAppConfig(appConfig != null);
        }
    }

    /** Reads the local app config once a start has its context, and keeps even an empty answer. */
    private static JSONObject settings() {
        if (sSettings == null) {
            JSONObject local = MeltenoGameShow.localAppConfig();
            if (local == null) return new JSONObject();
            update(local, false);
            if (sSettings == null) sSettings = new JSONObject();
        }
        return sSettings;
    }

    public static boolean getGameFunctionSetting(Context context, String key, boolean def) {
        return getGameFunctionSettingBool(key, def);
    }

    public static String getGameFunctionSetting(Context context, String key, String def) {
        return getGameFunctionSettingString(key, def);
    }

    public static boolean getGameFunctionSettingBool(String key, boolean def) {
        return settings().optBoolean(key, def);
    }

    public static float getGameFunctionSettingFloat(String key, float def) {
        return (float) settings().optDouble(key, def);
    }

    public static String getGameFunctionSettingString(String key, String def) {
        return settings().has(key) ? settings().optString(key) : def;
    }

    public static boolean getIsLocalCBInterstititial() {
        return getGameFunctionSettingBool("local_cb_interstitial", false);
    }

    /** Seconds before a requested banner shows. */
    public static float getHBannerShowTime() {
        return getGameFunctionSettingFloat("h_banner_show_time", 0f);
    }

    /** Percentage of installs that send ThinkingData events. */
    public static float getTARate(Context context) {
        return getGameFunctionSettingFloat("ta_rate", 100f);
    }
}
