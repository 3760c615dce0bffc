/*
 * Inflates or binds the spread_privacy_policy layout and exposes a close button, a title text
 * view, a container, a web view, and the root a second time as its own field. The inflate
 * overloads end in bind, which looks up the children by id in a fixed order and throws naming the
 * first absent one. A returned instance has no null fields.
 */
package com.melteno.shell.bytedance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melteno.shell.bytedance.R;

public final class SpreadPrivacyPolicyBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final Button ppCloseButton;

    /**
     * Not looked up by id: bind assigns the root itself, so this is always the same object that
     * getRoot returns.
     */
    public final LinearLayout ppMainBg;

    public final TextView ppTitleTextview;

    public final LinearLayout topbar;

    public final WebView webview;

    private SpreadPrivacyPolicyBinding(final LinearLayout rootView,
                                       final Button ppCloseButton,
                                       final LinearLayout ppMainBg,
                                       final TextView ppTitleTextview,
                                       final LinearLayout topbar,
                                       final WebView webview) {
        this.rootView = rootView;
        this.ppCloseButton = ppCloseButton;
        this.ppMainBg = ppMainBg;
        this.ppTitleTextview = ppTitleTextview;
        this.topbar = topbar;
        this.webview = webview;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SpreadPrivacyPolicyBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SpreadPrivacyPolicyBinding inflate(@NonNull final LayoutInflater inflater,
                                                     @Nullable final ViewGroup parent,
                                                     final boolean attachToParent) {
        // The root is inflated detached and attached through addView only on request;
        // attachToParent true with a null parent throws NullPointerException.
        final View root = inflater.inflate(R.layout.spread_privacy_policy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SpreadPrivacyPolicyBinding bind(@NonNull final View rootView) {
        // The close button is checked first, and only then is the root cast for ppMainBg, so a
        // root that is not a LinearLayout throws ClassCastException before the remaining lookups,
        // while a missing close button produces the missing-view message without any cast.
        int id = R.id.pp_close_button;
        final Button ppCloseButton = ViewBindings.findChildViewById(rootView, id);
        if (ppCloseButton != null) {
            final LinearLayout ppMainBg = (LinearLayout) rootView;
            id = R.id.pp_title_textview;
            final TextView ppTitleTextview = ViewBindings.findChildViewById(rootView, id);
            if (ppTitleTextview != null) {
                id = R.id.topbar;
                final LinearLayout topbar = ViewBindings.findChildViewById(rootView, id);
                if (topbar != null) {
                    id = R.id.webview;
                    final WebView webview = ViewBindings.findChildViewById(rootView, id);
                    if (webview != null) {
                        return new SpreadPrivacyPolicyBinding((LinearLayout) rootView,
                                ppCloseButton, ppMainBg, ppTitleTextview, topbar, webview);
                    }
                }
            }
        }
        // id holds the lookup that failed; if topbar is absent, for example, its resource name
        // goes into the message and webview is never looked up.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
