package com.melteno.common;

import android.app.Application;

import com.melteno.common.handler.ExceptionHandler;

/**
 * What AppContext starts with: the application, whether logging is on, the debug flag, the class
 * name of the game activity and the exception handler.
 */
public class AppConfig {
    final Application app;
    final boolean enableLog;
    final boolean debug;
    final String gameActivity;
    ExceptionHandler exceptionHandler;

    public AppConfig(Application app, boolean enableLog, boolean debug) {
        this(app, enableLog, debug, null);
    }

    public AppConfig(Application app, boolean enableLog, boolean debug, String gameActivity) {
        this.app = app;
        this.enableLog = enableLog;
        this.debug = debug;
        this.gameActivity = gameActivity;
    }

    public void setExceptionHandler(ExceptionHandler handler) {
        exceptionHandler = handler;
    }
}
