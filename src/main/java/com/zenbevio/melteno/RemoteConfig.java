/*
 * Static front for a pluggable remote config backend. setImpl installs an implementation, and
 * fetch hands its work to Utils.run as a Runnable. The typed getters return the backend's value,
 * or false, 0 or an empty string when none is set. Without a backend, fetch reports failure with
 * both flags false.
 */
package com.zenbevio.melteno;

import android.app.Activity;

import com.cocos2d.melteno.template.Utils;

public class RemoteConfig {
    public interface OnCompleteListener {
        void onComplete(boolean ok, boolean cached);
    }
    public interface Impl {
        void fetch(final Activity activity, final OnCompleteListener onCompleteListener);
        boolean getBoolean(String key);
        long getLong(String key);
        double getDouble(String key);
        String getString(String key);
    }
    static private Impl _impl;

    static public void setImpl(Impl impl) {
        _impl = impl;
    }
    static public void fetch(final Activity activity, final OnCompleteListener onCompleteListener) {
        // The backend is read inside the runnable, so the one set when Utils.run executes it is
        // used, not the one present at call time.
        Utils.run(new Runnable() {
            @Override
            public void run() {
                if (_impl != null) {
                    _impl.fetch(activity, onCompleteListener);
                } else {
                    if (onCompleteListener != null) {
                        onCompleteListener.onComplete(false, false);
                    }
                }
            }
        });
    }

    static public boolean getBoolean(String key) {
        if (_impl != null) {
            return _impl.getBoolean(key);
        }
        return false;
    }

    static public double getDouble(String key) {
        if (_impl != null) {
            return _impl.getDouble(key);
        }
        return 0;
    }

    static public long getLong(String key) {
        if (_impl != null) {
            return _impl.getLong(key);
        }
        return 0;
    }

    static public String getString(String key) {
        if (_impl != null) {
            return _impl.getString(key);
        }
        return "";
    }
}
