/*
 * Checks for a newer build. start() fetches the update-info JSON for this package through one
 * reused JsonConfig; a good answer replaces sInfo, and the outcome is reported to the listener.
 * The getters read sInfo with defaults, so before any good answer they report no dialog, no
 * mandatory update, empty strings, and needUpdate false for any positive build code.
 */
package com.degoo.diguogameshow;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cocos2d.melteno.template.Utils;
import com.melteno.network.JsonConfig;

import org.json.JSONObject;

/**
 * The update check: fetches the update info from the maker's server and answers whether this
 * build is older than the latest one.
 */
public class RemoteConfig {
    private static RemoteConfigListener sListener;
    private static JsonConfig sConfig;
    /**
     * Starts empty rather than null, so the getters need no null check; volatile, so a replacement
     * made on one thread is seen by readers on another.
     */
    private static volatile JSONObject sInfo = new JSONObject();

    // JsonConfig keeps its listener weakly, so the listener lives here.
    private static final JsonConfig.Listener sJsonListener = new MeltenoGameShow.Listener() {
        @Override
        public void onJsonResponse(JsonConfig jsonConfig, String error) {
            JSONObject json = jsonConfig.getJsonObject();
            // A failed or empty answer keeps the previous info; the listener hears success only
            // when the info was replaced.
            if (error == null && json != null) {
                sInfo = json;
            }
            if (sListener != null) {
                sListener.onStart(error == null && json != null);
            }
        }
    };

    public static void setListener(RemoteConfigListener listener) {
        sListener = listener;
    }

    public static void start() {
        Context context = Utils.getContext();
        // Created once and reused, so each later start() only triggers another fetch.
        if (sConfig == null) {
            sConfig = new JsonConfig(context, MeltenoGameShow.url("update"), 0, sJsonListener);
        }
        sConfig.async(context);
    }

    public static boolean isShow() {
        return sInfo.optBoolean("show", false);
    }

    public static boolean isMandatory() {
        return sInfo.optBoolean("mandatory", false);
    }

    public static String getLastestUrl() {
        return sInfo.optString("url");
    }

    public static String getLastestVersion() {
        return sInfo.optString("version");
    }

    /** True when the latest version code is above this build's. */
    public static boolean needUpdate() {
        // A missing version_code reads as 0, which never exceeds a positive build code; a server
        // value of 105 against a build of 104 gives true.
        long latest = sInfo.optLong("version_code", 0);
        try {
            Context context = Utils.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // API 28 and up read the long version code; older releases only have the int field.
            long current = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
            return latest > current;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be found, no update is reported.
            return false;
        }
    }
}
