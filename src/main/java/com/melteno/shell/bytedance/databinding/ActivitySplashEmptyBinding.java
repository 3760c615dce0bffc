/*
 * Wraps the activity_splash_empty layout, whose root is itself an ImageView, so there are no child
 * lookups: bind only checks for null and casts. The inflate methods build the view and pass it to
 * bind, as in the other bindings here.
 */
package com.melteno.shell.bytedance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melteno.shell.bytedance.R;

public final class ActivitySplashEmptyBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ImageView getRoot() {
        return this.rootView;
    }

    private ActivitySplashEmptyBinding(@NonNull ImageView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ActivitySplashEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ActivitySplashEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent, or addView throws.
        View root = inflater.inflate(R.layout.activity_splash_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashEmptyBinding bind(@NonNull View rootView) {
        // A non-null view that is not an ImageView fails at the cast below with ClassCastException
        // instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ActivitySplashEmptyBinding((ImageView) rootView);
    }
}
