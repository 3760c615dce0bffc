/*
 * Assertion helpers that check a value, a condition or the current thread, throwing when
 * DGAdSetting.isDebug() is true and otherwise returning false so callers can back out quietly.
 * Each overload without a message passes null, which picks a default text.
 */
package com.ixnotia.admediation.common;

import android.os.Looper;

import com.ixnotia.admediation.DGAdSetting;

public class DGAdAssert {
    public static boolean checkNotNull(Object object) {
        return checkNotNull(object, null);
    }

    public static boolean checkNotNull(Object object, String msg) {
        if(object == null) {
            if(DGAdSetting.isDebug()) {
                throw new NullPointerException(msg == null ? "Object can not be null." : msg);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public static boolean checkState(boolean state) {
        return checkState(state, null);
    }

    public static boolean checkState(boolean state, String msg) {
        // With debug off, a false state is returned as is instead of thrown, so the caller must
        // act on the returned boolean.
        if(!state && DGAdSetting.isDebug()) {
            throw new IllegalStateException(msg == null ? "Illegal state." : msg);
        } else {
            return state;
        }
    }

    public static boolean checkUiThread() {
        return checkUiThread(null);
    }

    public static boolean checkUiThread(String msg) {
        // Looper.myLooper() is null on a thread without a looper, and equals(null) is false, so
        // such threads fail this check too.
        if(!Looper.getMainLooper().equals(Looper.myLooper())) {
            if (DGAdSetting.isDebug()) {
                throw new IllegalStateException(msg == null ? "This method must be called from the UI thread." : msg);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
}
