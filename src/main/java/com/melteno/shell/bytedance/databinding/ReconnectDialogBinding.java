/*
 * Inflates or binds the reconnect_dialog layout, a LinearLayout root holding two text views under
 * the ids tv_commit and tv_content. Both inflate overloads end in bind, which requires both
 * children and throws naming the first absent one, so a returned instance has no null fields.
 */
package com.melteno.shell.bytedance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melteno.shell.bytedance.R;

public final class ReconnectDialogBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView tvCommit;

    public final TextView tvContent;

    private ReconnectDialogBinding(final LinearLayout rootView,
                                   final TextView tvCommit,
                                   final TextView tvContent) {
        this.rootView = rootView;
        this.tvCommit = tvCommit;
        this.tvContent = tvContent;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReconnectDialogBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReconnectDialogBinding inflate(@NonNull final LayoutInflater inflater,
                                                 @Nullable final ViewGroup parent,
                                                 final boolean attachToParent) {
        // The root is inflated detached and added by hand only when attachToParent is true; a null
        // parent in that case throws NullPointerException.
        final View root = inflater.inflate(R.layout.reconnect_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReconnectDialogBinding bind(@NonNull final View rootView) {
        // tv_commit is checked before tv_content, and id tracks the current lookup, so when both
        // are absent the message names tv_commit.
        int id = R.id.tv_commit;
        final TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
        if (tvCommit != null) {
            id = R.id.tv_content;
            final TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent != null) {
                // Reached only with both children found; a root that is not a LinearLayout throws
                // ClassCastException at this cast.
                return new ReconnectDialogBinding((LinearLayout) rootView, tvCommit, tvContent);
            }
        }
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
