/*
 * Runtime exception that carries a caller-supplied message and stack text and renders them as a
 * JSON object. The "msg" and "trace" fields appear only when non-null, and getMessage and
 * getLocalizedMessage both return that JSON.
 */
package com.zenbevio.melteno;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class AppException extends RuntimeException {
    private String message;
    private String stack;

    private AppException() {
    }

    public AppException(String message, String stack) {
        this.message = message;
        this.stack = stack;
    }

    @Override
    public String getMessage() {
        return toString();
    }

    @Override
    public String getLocalizedMessage() {
        return toString();
    }


    /**
     * Returning this without capturing frames skips building a Java stack trace; the supplied
     * string stands as the trace.
     */
    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        final JSONObject arguments = new JSONObject();
        try {
            if (message != null) {
                arguments.put("msg", message);
            }

            if (stack != null) {
                arguments.put("trace", stack);
            }
        } catch (JSONException ignore) {
        }
        return  arguments.toString();
    }
}
