/*
 * Records gameplay and ad-scene events and keeps the app id and the IP's country. Each event
 * method turns its arguments into a JSON object tagged with the app id from start() and hands the
 * text to DGSta's sendEvent. onIP stores the country code for getCountryCode and passes the lookup
 * on to the listener, and forwardHttpGet requests a link and logs the status.
 */
package com.degoo.diguogameshow;

import android.util.Log;

import com.melteno.sta.cn.DGSta;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The in-house statistics client: level and ad-scene events go to the DGSta event queue; it also
 * keeps the country of the player's IP and forwards tracking links.
 */
public class MeltenoSta {
    private static final String TAG = "MeltenoSta";
    private static MeltenoStaListener sListener;
    private static String sAppId = "";
    private static String sCountryCode = "";

    /**
     * Fixed numeric codes for ad kinds, read through value; onAdPresent itself takes a plain int.
     */
    public enum AdType {
        Banner(1), Native(2), Rewardedvideo(3), Splash(4), Spread(5), Bbanner(6), Interstitial(7), Hbanner(8);

        public final int value;

        AdType(int value) {
            this.value = value;
        }
    }

    public static void setListener(MeltenoStaListener listener) {
        sListener = listener;
    }

    public static void start(String appId) {
        // Null becomes empty, so every event carries the sta_app_id key.
        sAppId = appId == null ? "" : appId;
    }

    public static void onIP(String ip, String countryCode, boolean proxy) {
        // Stored as empty when null, while the listener receives the argument unchanged, null
        // included.
        sCountryCode = countryCode == null ? "" : countryCode;
        if (sListener != null) {
            sListener.onIP(ip, countryCode, proxy);
        }
    }

    public static String getCountryCode() {
        return sCountryCode;
    }

    /** Sends a GET to the link and reads the answer; called off the main thread. */
    public static void forwardHttpGet(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // getResponseCode sends the request (GET by default) and waits for the status, so
                // this blocks; Android refuses network access on the main thread.
                Log.i(TAG, "forwardHttpGet " + connection.getResponseCode() + " " + url);
            } finally {
                // Runs even when reading the status fails, so the connection is always released.
                connection.disconnect();
            }
        } catch (IOException e) {
            // A malformed URL or a network error is only logged; callers get no result either way.
            Log.w(TAG, "forwardHttpGet failed: " + url, e);
        }
    }

    public static void onPlayLevel(int level, String info) {
        send("level_start", "level", level, "info", info);
    }

    public static void onLevelEnd(int level, boolean win) {
        send("level_end", "level", level, "win", win);
    }

    public static void onQuitLevel(int level, String info) {
        send("level_quit", "level", level, "info", info);
    }

    public static void onAdPresent(int adId, int adType, boolean isFill) {
        send("ad_present", "ad_id", adId, "ad_type", adType, "is_fill", isFill);
    }

    /**
     * keyValues alternate key and value, so their count must be even and each key a String; for
     * example, onLevelEnd(3, true) sends level_end with {"sta_app_id": app id, "level": 3, "win":
     * true}.
     */
    private static void send(String event, Object... keyValues) {
        JSONObject params = new JSONObject();
        try {
            params.put("sta_app_id", sAppId);
            for (int i = 0; i < keyValues.length; i += 2) {
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException ignore) {
        }
        DGSta.getInstance().sendEvent(event, params.toString());
    }
}
