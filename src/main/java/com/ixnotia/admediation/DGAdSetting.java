/*
 * Process-wide static settings: test-ad and debug flags plus an optional ExceptionHandler.
 * Exception reports and string lookups go to that handler when one is set and are dropped
 * otherwise.
 */
package com.ixnotia.admediation;

import android.content.Context;

import com.ixnotia.admediation.common.DGAdLog;
import com.tradplus.ads.open.TradPlusSdk;

public class DGAdSetting {

    private static ExceptionHandler sExceptionHandler;
    private static boolean sIsTestModel;
    private static boolean sDebugModel;

    public interface ExceptionHandler {
        String onDecryptString(String str);

        void onException(Throwable t);
    }

    /**
     * Delegates to the handler's onDecryptString and returns an empty string when no handler is
     * set.
     */
    public static String getDecryptString(String str) {
        if (sExceptionHandler != null) {
            return sExceptionHandler.onDecryptString(str);
        } else {
            return "";
        }
    }

    public static boolean isTestAdModel() {
        return sIsTestModel;
    }

    public static void setTestAdModel(boolean isTestModel) {
        sIsTestModel = isTestModel;
    }

    public static ExceptionHandler getExceptionHandler() {
        return sExceptionHandler;
    }

    public static void setExceptionHandler(ExceptionHandler handler) {
        sExceptionHandler = handler;
    }

    /**
     * Logs the text even without a handler, then wraps it in a new Throwable for the handler.
     */
    public static void recordException(String exception) {
        DGAdLog.e("recordException:%s", exception);
        if (sExceptionHandler != null) {
            sExceptionHandler.onException(new Throwable(exception));
        }
    }

    /**
     * Unlike the String overload, this does not log, so with no handler set the error leaves no
     * trace.
     */
    public static void recordException(Throwable t) {
        if (sExceptionHandler != null) {
            sExceptionHandler.onException(t);
        }
    }

    /**
     * Makes the same SDK call as Supports.setOaid.
     */
    public static void setOAID(Context context, String oaid) {
        TradPlusSdk.setDevOAID(context, oaid);
    }

    public static boolean isDebug() {
        return sDebugModel;
    }

    public static void setDebug(boolean debugModel) {
        sDebugModel = debugModel;
    }
}
