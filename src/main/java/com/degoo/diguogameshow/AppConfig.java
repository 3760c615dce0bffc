package com.degoo.diguogameshow;

import android.content.Context;

import org.json.JSONObject;

/**
 * The server's "game function settings" (the app config's game_function_setting object), filled
 * by MeltenoGameShow.cacheAppConfig and read with defaults.
 */
public class AppConfig {
    private static volatile JSONObject sSettings = new JSONObject();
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

    public static boolean getGameFunctionSetting(Context context, String key, boolean def) {
        return getGameFunctionSettingBool(key, def);
    }

    public static String getGameFunctionSetting(Context context, String key, String def) {
        return getGameFunctionSettingString(key, def);
    }

    public static boolean getGameFunctionSettingBool(String key, boolean def) {
        return sSettings.optBoolean(key, def);
    }

    public static float getGameFunctionSettingFloat(String key, float def) {
        return (float) sSettings.optDouble(key, def);
    }

    public static String getGameFunctionSettingString(String key, String def) {
        return sSettings.has(key) ? sSettings.optString(key) : def;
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
