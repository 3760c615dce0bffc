package com.ixnotia.admediation.common;

import android.app.Activity;

/**
 * Receives the game activity's lifecycle from DGAdMediationManager for ad networks that need it.
 * No network in this build registers for it, so the calls end here and back is never consumed.
 */
public class DGAdLifecycleManager {
    private static final DGAdLifecycleManager sInstance = new DGAdLifecycleManager();

    public static DGAdLifecycleManager getInstance() {
        return sInstance;
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public boolean onBackPressed(Activity activity) {
        return false;
    }
}
