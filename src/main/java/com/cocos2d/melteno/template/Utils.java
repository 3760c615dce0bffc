package com.cocos2d.melteno.template;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the application and the current activity, the advertising ids, and one worker thread.
 */
public class Utils {
    private static Context sContext;
    private static Activity sActivity;
    private static String sPlayAdId;

    /**
     * One thread, so runnables run in the order they were submitted: callers rely on that, e.g. a
     * session parameter is added, an event tracked, then the parameter removed.
     */
    private static final ExecutorService sWorker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Utils.run");
        thread.setDaemon(true);
        return thread;
    });

    public static void setContext(Application app) {
        sContext = app;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setActivity(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static void setPlayAdId(String id) {
        sPlayAdId = id;
    }

    public static String getPlayAdId() {
        return sPlayAdId;
    }

    /** Fire OS keeps its advertising id in the secure settings; elsewhere this is null. */
    public static String getAmazonAdId() {
        if (sContext == null) {
            return null;
        }
        return Settings.Secure.getString(sContext.getContentResolver(), "advertising_id");
    }

    public static void run(Runnable runnable) {
        sWorker.execute(runnable);
    }

    /** Whole days elapsed between the two times: 47 hours give 1. */
    public static int getDurationDays(long startMs, long nowMs) {
        return (int) ((nowMs - startMs) / (24L * 60 * 60 * 1000));
    }
}
