/*
 * Binds the five child views of the dialog_netword_ue layout, one AppCompatImageView and four
 * TextViews, under a ConstraintLayout. Either inflate method produces the view tree and passes it
 * to bind. bind resolves each child by id in order and constructs the binding only when all five
 * are present. Otherwise it throws, and no binding is returned.
 */
package com.melteno.shell.bytedance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melteno.shell.bytedance.R;

public final class DialogNetwordUeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * refreshButton and settingsButton below are plain TextViews, and this class sets no listeners
     * on them.
     */
    @NonNull
    public final AppCompatImageView disconnectIcon;
    @NonNull
    public final TextView refreshButton;
    @NonNull
    public final TextView settingsButton;
    @NonNull
    public final TextView tipSummaryView;
    @NonNull
    public final TextView tipTitleView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private DialogNetwordUeBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView disconnectIcon, @NonNull TextView refreshButton, @NonNull TextView settingsButton, @NonNull TextView tipSummaryView, @NonNull TextView tipTitleView) {
        this.rootView = rootView;
        this.disconnectIcon = disconnectIcon;
        this.refreshButton = refreshButton;
        this.settingsButton = settingsButton;
        this.tipSummaryView = tipSummaryView;
        this.tipTitleView = tipTitleView;
    }

    @NonNull
    public static DialogNetwordUeBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root is inflated with no container layout params.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static DialogNetwordUeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and adding the view manually means the layout params
        // come from parent while attachment stays optional. parent may be null only when
        // attachToParent is false.
        View root = inflater.inflate(R.layout.dialog_netword_ue, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNetwordUeBinding bind(@NonNull View rootView) {
        // Each failed lookup ends the chain, and because id is reassigned just before each lookup,
        // it identifies which of the five views is absent.
        int id = R.id.disconnectIcon;
        AppCompatImageView disconnectIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (disconnectIcon != null) {
            id = R.id.refreshButton;
            TextView refreshButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (refreshButton != null) {
                id = R.id.settingsButton;
                TextView settingsButton = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (settingsButton != null) {
                    id = R.id.tipSummaryView;
                    TextView tipSummaryView = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tipSummaryView != null) {
                        id = R.id.tipTitleView;
                        TextView tipTitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tipTitleView != null) {
                            return new DialogNetwordUeBinding((ConstraintLayout) rootView, disconnectIcon, refreshButton, settingsButton, tipSummaryView, tipTitleView);
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name of the id; for example, a missing
        // tipTitleView yields a message ending in id/tipTitleView.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
