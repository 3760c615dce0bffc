/*
 * Inflates or binds the native_ad_exit layout and exposes its RelativeLayout root together with
 * five child views: a button, an inner container, two image buttons and an editable text field.
 * Both inflate overloads end in bind, which checks the children in a fixed order and throws on the
 * first one missing. A built instance therefore never holds a null field, and callers can wire
 * listeners to it directly.
 */
package com.melteno.shell.bytedance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melteno.shell.bytedance.R;

public final class NativeAdExitBinding implements ViewBinding {

    private final RelativeLayout rootView;

    public final Button MaskView;

    public final RelativeLayout nativeAd;

    public final ImageButton no;

    public final EditText title;

    public final ImageButton yes;

    private NativeAdExitBinding(final RelativeLayout rootView,
                                final Button MaskView,
                                final RelativeLayout nativeAd,
                                final ImageButton no,
                                final EditText title,
                                final ImageButton yes) {
        this.rootView = rootView;
        this.MaskView = MaskView;
        this.nativeAd = nativeAd;
        this.no = no;
        this.title = title;
        this.yes = yes;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NativeAdExitBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NativeAdExitBinding inflate(@NonNull final LayoutInflater inflater,
                                              @Nullable final ViewGroup parent,
                                              final boolean attachToParent) {
        // Inflation is detached so that attaching happens only through addView below;
        // attachToParent true with a null parent throws NullPointerException.
        final View root = inflater.inflate(R.layout.native_ad_exit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NativeAdExitBinding bind(@NonNull final View rootView) {
        // Lookups run in the order MaskView, native_ad, no, title, yes, and id always holds the id
        // being looked up; if no is missing, for example, the exception carries the resource name
        // of no, and title and yes are never looked up.
        int id = R.id.MaskView;
        final Button MaskView = ViewBindings.findChildViewById(rootView, id);
        if (MaskView != null) {
            id = R.id.native_ad;
            final RelativeLayout nativeAd = ViewBindings.findChildViewById(rootView, id);
            if (nativeAd != null) {
                id = R.id.no;
                final ImageButton no = ViewBindings.findChildViewById(rootView, id);
                if (no != null) {
                    id = R.id.title;
                    final EditText title = ViewBindings.findChildViewById(rootView, id);
                    if (title != null) {
                        id = R.id.yes;
                        final ImageButton yes = ViewBindings.findChildViewById(rootView, id);
                        if (yes != null) {
                            // The root is cast only after all five children are found, so a root
                            // that is not a RelativeLayout throws ClassCastException here rather
                            // than earlier.
                            return new NativeAdExitBinding((RelativeLayout) rootView, MaskView,
                                    nativeAd, no, title, yes);
                        }
                    }
                }
            }
        }
        // Runs only on the failure path and turns the numeric id into its full resource name for
        // the message.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
