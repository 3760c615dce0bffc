/*
 * Holds typed references to the views of the activity_splash layout, so callers reach them without
 * repeated findViewById calls. Either inflate method builds the view tree and passes it to bind.
 * bind finds each required child by id and runs the private constructor only when all of them are
 * present, so every field of a binding is filled. getRoot hands back the ConstraintLayout at the
 * top of that same tree.
 */
package com.melteno.shell.bytedance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melteno.shell.bytedance.R;

public final class ActivitySplashBinding implements ViewBinding {
    /**
     * This is the top-level view of the layout, exposed only through getRoot. bind casts the
     * inflated root to ConstraintLayout, so a layout with any other root type makes bind throw
     * ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView appIconView;
    @NonNull
    public final TextView appNameView;
    @NonNull
    public final LinearLayout llSplashContainer;
    @NonNull
    public final LinearLayout rlSplashContainer;
    @NonNull
    public final FrameLayout splashAdContainer;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Only bind calls this, after all five lookups have succeeded; it stores the references
     * exactly as given.
     */
    private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appIconView, @NonNull TextView appNameView, @NonNull LinearLayout llSplashContainer, @NonNull LinearLayout rlSplashContainer, @NonNull FrameLayout splashAdContainer) {
        this.rootView = rootView;
        this.appIconView = appIconView;
        this.appNameView = appNameView;
        this.llSplashContainer = llSplashContainer;
        this.rlSplashContainer = rlSplashContainer;
        this.splashAdContainer = splashAdContainer;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays detached.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params suited to
        // parent without adding the view. The view is added below only on request, so
        // attachToParent true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // id always holds the id of the last lookup, so when a check fails the nested ifs fall
        // through with id naming the first missing view.
        int id = R.id.appIconView;
        ImageView appIconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (appIconView != null) {
            id = R.id.appNameView;
            TextView appNameView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (appNameView != null) {
                id = R.id.ll_splash_container;
                LinearLayout llSplashContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (llSplashContainer != null) {
                    id = R.id.rl_splash_container;
                    LinearLayout rlSplashContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (rlSplashContainer != null) {
                        id = R.id.splash_ad_container;
                        FrameLayout splashAdContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                        if (splashAdContainer != null) {
                            return new ActivitySplashBinding((ConstraintLayout) rootView, appIconView, appNameView, llSplashContainer, rlSplashContainer, splashAdContainer);
                        }
                    }
                }
            }
        }
        // Example: if appIconView is found but appNameView is not, id is R.id.appNameView here and
        // the message ends with id/appNameView.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
