/*
 * Inflates or binds the permissons_dialog layout, a LinearLayout root holding three text views.
 * The inflate overloads defer to bind, which checks each child in turn and throws naming the first
 * one missing. Every field of a returned instance is therefore non-null.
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

public final class PermissonsDialogBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView tvCancel;

    public final TextView tvCommit;

    public final TextView tvContent;

    private PermissonsDialogBinding(final LinearLayout rootView,
                                    final TextView tvCancel,
                                    final TextView tvCommit,
                                    final TextView tvContent) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvCommit = tvCommit;
        this.tvContent = tvContent;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PermissonsDialogBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PermissonsDialogBinding inflate(@NonNull final LayoutInflater inflater,
                                                  @Nullable final ViewGroup parent,
                                                  final boolean attachToParent) {
        // Inflation is detached and addView attaches only on request, so attachToParent true with
        // a null parent throws NullPointerException.
        final View root = inflater.inflate(R.layout.permissons_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PermissonsDialogBinding bind(@NonNull final View rootView) {
        // The order is tv_cancel, tv_commit, tv_content; id is updated before each lookup, so if
        // tv_commit is missing the message names tv_commit and tv_content is never looked up.
        int id = R.id.tv_cancel;
        final TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
        if (tvCancel != null) {
            id = R.id.tv_commit;
            final TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
            if (tvCommit != null) {
                id = R.id.tv_content;
                final TextView tvContent = ViewBindings.findChildViewById(rootView, id);
                if (tvContent != null) {
                    // The cast to LinearLayout happens only once all three children are found, and
                    // throws ClassCastException for any other root type.
                    return new PermissonsDialogBinding((LinearLayout) rootView, tvCancel, tvCommit,
                            tvContent);
                }
            }
        }
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
