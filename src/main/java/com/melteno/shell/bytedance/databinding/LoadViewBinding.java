/*
 * Wraps the load_view layout, whose root is the only view it exposes, so binding needs no child
 * lookups and only checks that the root is present and of the right type.
 */
package com.melteno.shell.bytedance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melteno.shell.bytedance.R;

public final class LoadViewBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    private LoadViewBinding(final ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadViewBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadViewBinding inflate(@NonNull final LayoutInflater inflater,
                                          @Nullable final ViewGroup parent,
                                          final boolean attachToParent) {
        // The root is inflated detached and then added by hand, so a null parent with
        // attachToParent true throws NullPointerException.
        final View root = inflater.inflate(R.layout.load_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadViewBinding bind(@NonNull final View rootView) {
        // A null root is rejected with a message of just "rootView" before the cast, and the cast
        // to ConstraintLayout throws ClassCastException for any other root type.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new LoadViewBinding((ConstraintLayout) rootView);
    }

}
