package com.ixnotia.admediation.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Process-wide state of the ad layer: its context (the Application at start-up, the game activity
 * once ads start), the main-thread handler, the ad parent view, meta-data and its preferences.
 */
public class DGAdUtils {
    private static final String kGDPRConsent = "gdpr_consent";

    private static Context sContext;
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    private static View sContentView;
    private static String sCountryCode;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    /** The activity handed to setContext; null while the context is the Application. */
    public static Activity getActivity() {
        return sContext instanceof Activity ? (Activity) sContext : null;
    }

    public static String getPackageName() {
        return sContext.getPackageName();
    }

    public static void setHandler(Handler handler) {
        sHandler = handler;
    }

    public static void runOnUIThread(Runnable runnable) {
        sHandler.post(runnable);
    }

    public static void runOnUIThread(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }

    public static void setContentView(View view) {
        sContentView = view;
    }

    /** The full-screen layout the banner and native ads are added to, or null before it is set. */
    public static RelativeLayout getAdParentLayout() {
        return sContentView instanceof RelativeLayout ? (RelativeLayout) sContentView : null;
    }

    public static Point getAdParentSize() {
        return new Point(sContentView.getWidth(), sContentView.getHeight());
    }

    /**
     * Any meta-data value as text: a numeric-looking value in the manifest arrives as an Integer or
     * Float, and a boolean as a Boolean. Null when the key is absent.
     */
    public static String getMetaData(Context context, String key) {
        Bundle metaData = getMetaData(context);
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? null : value.toString();
    }

    public static boolean getMetaDataBoolean(Context context, String key) {
        return getMetaDataBoolean(context, key, false);
    }

    public static boolean getMetaDataBoolean(Context context, String key, boolean def) {
        String value = getMetaData(context, key);
        return value == null ? def : Boolean.parseBoolean(value);
    }

    private static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static SharedPreferences getSharedPreferences() {
        return sContext.getSharedPreferences(DGAdUtils.class.getName(), Context.MODE_PRIVATE);
    }

    /** Consent is needed until the user has granted (1) or refused (-1) it. */
    public static boolean needConsent() {
        return getSharedPreferences().getInt(kGDPRConsent, 0) == 0;
    }

    public static void setGDPRConsent(int consent) {
        getSharedPreferences().edit().putInt(kGDPRConsent, consent).apply();
    }

    public static void setCountryCode(String countryCode) {
        sCountryCode = countryCode;
    }

    public static Map<String, Object> jsonToMap(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }
}
