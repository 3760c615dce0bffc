/*
 * A lazily created singleton holds the view given to setMainView. hideSystemUI reaches the window
 * through that view's context and hides the status and navigation bars. It does nothing until such
 * a view is set.
 */
package com.tinypiece.android.common.support;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Keeps the game screen's main view and hides the system bars over it.
 */
public class UISupport {

    private static UISupport mInstance;

    public static synchronized UISupport getInstance() {
        if (mInstance == null) {
            mInstance = new UISupport();
        }
        return mInstance;
    }

    private ViewGroup mMainView;

    public void setMainView(ViewGroup view) {
        mMainView = view;
    }

    public void hideSystemUI() {
        // The context must itself be an Activity; a view whose context wraps one fails the check
        // and nothing is hidden.
        if (mMainView != null && mMainView.getContext() instanceof Activity) {
            Window window = ((Activity) mMainView.getContext()).getWindow();
            new WindowInsetsControllerCompat(window, window.getDecorView()).hide(WindowInsetsCompat.Type.systemBars());
        }
    }
}
