/*
 * Inflates or binds the native_ad_x layout and exposes its RelativeLayout root, an inner content
 * container and a button. Each inflate call ends in bind, which requires both children to exist
 * under the root, so a returned instance has no null fields.
 */
package com.melteno.shell.bytedance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melteno.shell.bytedance.R;

public final class NativeAdXBinding implements ViewBinding {

    private final RelativeLayout rootView;

    public final RelativeLayout ContentLayout;

    public final Button MaskView;

    private NativeAdXBinding(final RelativeLayout rootView,
                             final RelativeLayout ContentLayout,
                             final Button MaskView) {
        this.rootView = rootView;
        this.ContentLayout = ContentLayout;
        this.MaskView = MaskView;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NativeAdXBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NativeAdXBinding inflate(@NonNull final LayoutInflater inflater,
                                           @Nullable final ViewGroup parent,
                                           final boolean attachToParent) {
        // Inflates detached and attaches only through the addView below; attachToParent true with
        // a null parent throws NullPointerException.
        final View root = inflater.inflate(R.layout.native_ad_x, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NativeAdXBinding bind(@NonNull final View rootView) {
        // The content container is looked up first and the button second, and id tracks the
        // current lookup, so when both are absent the message names ContentLayout, because the
        // second lookup never runs.
        int id = R.id.ContentLayout;
        final RelativeLayout ContentLayout = ViewBindings.findChildViewById(rootView, id);
        if (ContentLayout != null) {
            id = R.id.MaskView;
            final Button MaskView = ViewBindings.findChildViewById(rootView, id);
            if (MaskView != null) {
                // Reached only with both children present; a root that is not a RelativeLayout
                // throws ClassCastException at this cast.
                return new NativeAdXBinding((RelativeLayout) rootView, ContentLayout, MaskView);
            }
        }
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
