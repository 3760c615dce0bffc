/*
 * Gives typed access to the views of the activity_web layout: an action bar, a back image, a
 * progress bar, a title text and a WebView. inflate builds the tree and hands it to bind, which
 * finds every required child before the private constructor runs. Each public field is therefore
 * non-null once a binding exists. getRoot returns the ConstraintLayout that contains them.
 */
package com.melteno.shell.bytedance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melteno.shell.bytedance.R;

public final class ActivityWebBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout actionBar;
    @NonNull
    public final AppCompatImageView backView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView titleView;
    /**
     * This must be an android.webkit.WebView in the layout; the cast in bind fails with
     * ClassCastException for any other view type.
     */
    @NonNull
    public final WebView webView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private ActivityWebBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout actionBar, @NonNull AppCompatImageView backView, @NonNull ProgressBar progressBar, @NonNull TextView titleView, @NonNull WebView webView) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.backView = backView;
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.webView = webView;
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater uses parent only to make layout params. The view is added below only when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebBinding bind(@NonNull View rootView) {
        // Lookups run in the order actionBar, backView, progressBar, titleView, webView and stop
        // at the first missing one; id keeps that view's id for the error message.
        int id = R.id.actionBar;
        FrameLayout actionBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (actionBar != null) {
            id = R.id.backView;
            AppCompatImageView backView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (backView != null) {
                id = R.id.progressBar;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                if (progressBar != null) {
                    id = R.id.titleView;
                    TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (titleView != null) {
                        id = R.id.webView;
                        WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
                        if (webView != null) {
                            return new ActivityWebBinding((ConstraintLayout) rootView, actionBar, backView, progressBar, titleView, webView);
                        }
                    }
                }
            }
        }
        // Example: a layout with everything except progressBar reaches here with id equal to
        // R.id.progressBar, so the exception names that resource and not a later one.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
