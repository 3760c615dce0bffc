/*
 * Inflates or wraps the item_permission_info layout and exposes its root and three child views as
 * typed fields. Both inflate overloads end in bind, which looks up each child by id under the root
 * and throws if one is absent, so a returned instance never has a null field. A caller either
 * inflates a fresh tree or binds a view already inflated from this layout.
 */
package com.melteno.shell.bytedance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melteno.shell.bytedance.R;

public final class ItemPermissionInfoBinding implements ViewBinding {

    /**
     * Returned by getRoot; bind casts the given view to ConstraintLayout, so binding a root of
     * another type throws ClassCastException.
     */
    private final ConstraintLayout rootView;

    public final ImageView dotView;

    public final TextView itemSummaryView;

    public final TextView itemTitleView;

    private ItemPermissionInfoBinding(final ConstraintLayout rootView,
                                      final ImageView dotView,
                                      final TextView itemSummaryView,
                                      final TextView itemTitleView) {
        this.rootView = rootView;
        this.dotView = dotView;
        this.itemSummaryView = itemSummaryView;
        this.itemTitleView = itemTitleView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPermissionInfoBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPermissionInfoBinding inflate(@NonNull final LayoutInflater inflater,
                                                    @Nullable final ViewGroup parent,
                                                    final boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params for that
        // parent while leaving attachment to the next lines; when attachToParent is true, parent
        // must be non-null or addView throws NullPointerException.
        final View root = inflater.inflate(R.layout.item_permission_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPermissionInfoBinding bind(@NonNull final View rootView) {
        // id is reassigned before each lookup, so on failure it still holds the id of the first
        // missing view; with dotView present and itemSummaryView absent, for example, the message
        // names itemSummaryView and itemTitleView is never looked up.
        int id = R.id.dotView;
        final ImageView dotView = ViewBindings.findChildViewById(rootView, id);
        if (dotView != null) {
            id = R.id.itemSummaryView;
            final TextView itemSummaryView = ViewBindings.findChildViewById(rootView, id);
            if (itemSummaryView != null) {
                id = R.id.itemTitleView;
                final TextView itemTitleView = ViewBindings.findChildViewById(rootView, id);
                if (itemTitleView != null) {
                    return new ItemPermissionInfoBinding((ConstraintLayout) rootView, dotView,
                            itemSummaryView, itemTitleView);
                }
            }
        }
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
