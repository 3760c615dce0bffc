package com.ixnotia.admediation.common;

import android.util.Log;

/**
 * DGAdLog's threshold, as the android.util.Log priority it lets through.
 */
public enum DGAdLogLevel {
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG);

    public final int androidLogLevel;

    DGAdLogLevel(int androidLogLevel) {
        this.androidLogLevel = androidLogLevel;
    }
}
