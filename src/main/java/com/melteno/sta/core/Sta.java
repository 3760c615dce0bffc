package com.melteno.sta.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melteno.common.AppContext;
import com.melteno.sta.cn.DGSta;

import java.util.Locale;

/**
 * The in-house session statistics: "app_start" when the app comes to the foreground and
 * "app_end" with the seconds it stayed there, queued for upload through DGSta.
 */
public class Sta {
    private static final Sta instance = new Sta();

    private long startTime;

    public static Sta getInstance() {
        return instance;
    }

    public void onCreate(Application app) {
        AppContext.getInstance().registerAppLifecycleCallbacks(new AppContext.AppLifecycleCallbacks() {
            @Override
            public void onAppDidResume(Context context) {
                onStart();
            }

            @Override
            public void onAppDidPause(Context context) {
                long seconds = (System.currentTimeMillis() - startTime) / 1000;
                DGSta.getInstance().sendEvent("app_end", String.format(Locale.US, "{\"duration\":%d}", seconds));
            }

            @Override
            public void onGameDidCreate(Activity activity) {
            }

            @Override
            public void onGameDidDestroy(Activity activity) {
            }

            @Override
            public void onGameDidPause(Activity activity) {
            }

            @Override
            public void onGameDidResume(Activity activity) {
            }
        });
        // Already in the foreground: the session started before this call. It is queued after the
        // current start-up task, which initialises DGSta.
        if (!AppContext.getInstance().isAppDidPause()) {
            new Handler(Looper.getMainLooper()).post(this::onStart);
        }
    }

    private void onStart() {
        startTime = System.currentTimeMillis();
        DGSta.getInstance().sendEvent("app_start");
    }
}
