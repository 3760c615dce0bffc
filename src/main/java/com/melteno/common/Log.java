package com.melteno.common;

import java.util.Locale;

/**
 * The common library's log, written under the tag "Melteno" while AppContext has logging on.
 */
public class Log {
    private static final String TAG = "Melteno";

    public static void d(String message, Object... args) {
        if (AppContext.getInstance().isEnableLog()) {
            android.util.Log.d(TAG, args.length == 0 ? message : String.format(Locale.US, message, args));
        }
    }

    public static void e(String message) {
        if (AppContext.getInstance().isEnableLog()) {
            android.util.Log.e(TAG, message);
        }
    }
}
