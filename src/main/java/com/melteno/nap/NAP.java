/*
 * Static facade over a single NativeAdProtocol implementation for bottom and inner native ads. The
 * has queries run on the caller's thread and report false before init, while every show and hide
 * call is posted to the main looper and runs there later.
 */
package com.melteno.nap;

import android.os.Handler;
import android.os.Looper;

public final class NAP {

    private static NativeAdProtocol protocolImpl;

    private static Handler mainHandler;

    public static void init(NativeAdProtocol impl) {
        protocolImpl = impl;
    }

    /**
     * Synchronized so concurrent first calls create only one Handler bound to the main looper.
     */
    private synchronized static void onUiThread(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    public static boolean hasBottomAd() {
        return protocolImpl != null && protocolImpl.hasBottomAd();
    }

    public static void showBottomAd(final float weight) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                // protocolImpl is read when the runnable runs rather than when it was posted, so
                // the provider current at that moment is used and the call is skipped if none is
                // set.
                if (protocolImpl != null) {
                    protocolImpl.showBottomAd(weight);
                }
            }
        });
    }

    public static void hideBottomAd() {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                if (protocolImpl != null) {
                    protocolImpl.hideBottomAd();
                }
            }
        });
    }

    public static boolean hasInnerAd() {
        return protocolImpl != null && protocolImpl.hasInnerAd();
    }

    public static void showInnerAd(final float left, final float top, final float right, final float bottom) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                if (protocolImpl != null) {
                    protocolImpl.showInnerAd(left, top, right, bottom);
                }
            }
        });
    }

    public static void hideInnerAd() {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                if (protocolImpl != null) {
                    protocolImpl.hideInnerAd();
                }
            }
        });
    }
}
