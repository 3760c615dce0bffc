package com.degoo.diguogameshow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device ids and small helpers of the game-show SDK.
 */
public class FGHelper {
    private static final String PREFS = "com.degoo.diguogameshow";
    private static Application sContext;
    private static String sIDFA;
    private static FGHelperDelegate sDelegate;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void setContext(Application app) {
        sContext = app;
    }

    public static void setDelegate(FGHelperDelegate delegate) {
        sDelegate = delegate;
    }

    /** The advertising id the app hands in (the OAID on this channel). */
    public static void setIDFA(String idfa) {
        sIDFA = idfa;
    }

    public static String getIDFA() {
        return sIDFA;
    }

    /** A random id made once per install and kept. */
    public static synchronized String getUUID() {
        SharedPreferences prefs = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static String getSSAID(Activity activity) {
        Context context = activity != null ? activity : sContext;
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }

    /**
     * Google Play services are not on this channel's devices, so the id comes back null; the
     * callback runs on the main thread either way.
     */
    public static void getGoogleAdId(Activity activity, final FGOnDeviceIdsRead callback) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                callback.onGoogleAdIdRead(null);
            }
        });
    }

    public static boolean getAppIsInstalled(String pkg) {
        try {
            sContext.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void runOnUIThread(Runnable r) {
        sMainHandler.post(r);
    }
}
