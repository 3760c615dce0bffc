/*
 * Uncaught-exception handler that logs the throwable's message and stack trace, then passes the
 * exception to whatever default handler existed when this object was constructed.
 */
package com.zenbevio.melteno;

import android.util.Log;

import androidx.annotation.NonNull;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final int CrashReportId = 1000;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public ExceptionHandler() {
        // Taken at construction, before this object can be set as the default, so chaining to it
        // keeps the earlier handler's behaviour.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable ex) {
        // Log rejects a null message, so the text is made non-null before logging
        Log.e("ExceptionHandler", String.valueOf(ex.getMessage()));
        ex.printStackTrace();
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
