/*
 * Holds the common library's process-wide state, set up by onCreate for one Application: the
 * config, device info, a count of started activities and the registered lifecycle callbacks.
 * onCreate fills DeviceInfo and hooks the Application's activity callbacks. Those hooks turn the
 * started count into app resume and pause events, and turn the configured game activity's create,
 * resume, pause and destroy into game events. submit runs tasks on one daemon thread and hands any
 * throwable to the config's exception handler. getContext needs onCreate to have run first.
 */
package com.melteno.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The common library's process state: its config, the device info, whether the app is in the
 * background, the game activity's lifecycle, and one background thread.
 */
public class AppContext {
    /**
     * App events follow the started-activity count across all activities; game events fire only
     * for the activity named in the config.
     */
    public interface AppLifecycleCallbacks {
        void onAppDidResume(Context app);

        void onAppDidPause(Context app);

        void onGameDidCreate(Activity activity);

        void onGameDidDestroy(Activity activity);

        void onGameDidPause(Activity activity);

        void onGameDidResume(Activity activity);
    }

    public static class DeviceInfo {
        public String distinctId;
        public String packageName;
        public String appVersion;
        public String country;
    }

    private static final AppContext sInstance = new AppContext();
    /**
     * A single thread runs tasks one at a time. Being a daemon, it never keeps the process alive.
     */
    private static final ScheduledExecutorService sExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "AppContext");
        thread.setDaemon(true);
        return thread;
    });

    private AppConfig mConfig;
    private final DeviceInfo mDeviceInfo = new DeviceInfo();
    /**
     * Copy-on-write lets a callback register another listener while the event loop is iterating;
     * the loop keeps its snapshot.
     */
    private final CopyOnWriteArrayList<AppLifecycleCallbacks> mCallbacks = new CopyOnWriteArrayList<>();
    /** Activities started and not yet stopped; the app is in the background while it is 0. */
    private int mStarted = 0;

    public static AppContext getInstance() {
        return sInstance;
    }

    /**
     * Only the first call for an application takes effect. The start-up calls this twice, first
     * with the config that names the game activity and carries the exception handler, then with a
     * plain one.
     */
    public synchronized void onCreate(AppConfig config) {
        // A second call with the same Application changes nothing, so the first config's game
        // activity and exception handler stay. A call with a different Application replaces the
        // state and registers one more set of hooks.
        if (mConfig != null && mConfig.app == config.app) {
            return;
        }
        mConfig = config;
        // The new hooks only see activities started from here on, so counting starts again at 0.
        mStarted = 0;
        Application app = config.app;
        mDeviceInfo.packageName = app.getPackageName();
        try {
            // If the package lookup fails, appVersion keeps whatever it held, which is null on the
            // first call.
            mDeviceInfo.appVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // The country is taken once from the default locale; later locale changes are not picked
        // up.
        mDeviceInfo.country = Locale.getDefault().getCountry();
        // The id is stored in UserPrefs' preferences, so later launches reuse it. A new random
        // UUID is made only when none is stored.
        mDeviceInfo.distinctId = UserPrefs.getSharedPreferences().getString("distinct_id", null);
        if (mDeviceInfo.distinctId == null) {
            mDeviceInfo.distinctId = UUID.randomUUID().toString();
            UserPrefs.getSharedPreferences().edit().putString("distinct_id", mDeviceInfo.distinctId).apply();
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (isGame(activity)) {
                    for (AppLifecycleCallbacks c : mCallbacks) c.onGameDidCreate(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the 0-to-1 step means the app came forward. When the game opens a second
                // activity, the new one starts (count 2) before the old one stops (count 1), so no
                // pause is reported in between.
                if (++mStarted == 1) {
                    for (AppLifecycleCallbacks c : mCallbacks) c.onAppDidResume(app);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (isGame(activity)) {
                    for (AppLifecycleCallbacks c : mCallbacks) c.onGameDidResume(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (isGame(activity)) {
                    for (AppLifecycleCallbacks c : mCallbacks) c.onGameDidPause(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Only the step back to 0 means no activity is visible, which is reported as the
                // app pausing.
                if (--mStarted == 0) {
                    for (AppLifecycleCallbacks c : mCallbacks) c.onAppDidPause(app);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (isGame(activity)) {
                    for (AppLifecycleCallbacks c : mCallbacks) c.onGameDidDestroy(activity);
                }
            }
        });
    }

    private boolean isGame(Activity activity) {
        // A config built without a game activity has null here, equals never matches, and game
        // events never fire.
        return activity.getClass().getName().equals(mConfig.gameActivity);
    }

    public Context getContext() {
        // Throws if called before onCreate, unlike isEnableLog, which is null-checked.
        return mConfig.app;
    }

    public boolean isEnableLog() {
        return mConfig != null && mConfig.enableLog;
    }

    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    public boolean isAppDidPause() {
        // Also true before any activity has started, because the count begins at 0.
        return mStarted == 0;
    }

    public void registerAppLifecycleCallbacks(AppLifecycleCallbacks callbacks) {
        mCallbacks.add(callbacks);
    }

    /**
     * Runs the task on the background thread after the delay. A task that throws is handed to the
     * config's exception handler.
     */
    public static void submit(Runnable task, long delayMillis) {
        // The config is read when the task fails, not when it is submitted. Without a handler, the
        // throwable is dropped instead of reaching the executor.
        sExecutor.schedule(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                AppConfig config = sInstance.mConfig;
                if (config != null && config.exceptionHandler != null) {
                    config.exceptionHandler.onException(t);
                }
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }
}
