package com.melteno.common.handler;

import java.util.Map;

/**
 * Where the common library reports breadcrumbs, exceptions and crash keys.
 */
public interface ExceptionHandler {
    void log(String msg);

    void onException(Throwable ex);

    void setExceptionCustomKey(String key, String value);

    void setExceptionCustomKeys(Map<String, String> keys);
}
