/*
 * Collects the sixteen child views of the dialog_privacy layout into final public fields. These
 * are text views, image views, a CheckBox with its label and panel, two Guidelines, a plain View
 * and a RecyclerView. Callers get a binding through inflate, which builds the tree and calls bind,
 * or through bind on a view that is already inflated. bind resolves every child in the order the
 * fields are declared and calls the private constructor only when all are found. The root it
 * stores is the same view it searched, so getRoot and the fields always belong to one tree.
 */
package com.melteno.shell.bytedance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melteno.shell.bytedance.R;

public final class DialogPrivacyBinding implements ViewBinding {
    /**
     * This is cast from the root passed to bind; a root of another type makes bind throw
     * ClassCastException after all lookups succeed.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView adviceView;
    @NonNull
    public final AppCompatImageView ageIconView;
    /**
     * agreeButton and cancelButton are typed TextView, so the layout may use TextView or any
     * subclass of it for them.
     */
    @NonNull
    public final TextView agreeButton;
    /**
     * The checkbox, agreeCheckBoxText and agreeCheckPanel are three distinct fields; the checked
     * state is read through agreeCheckBox alone.
     */
    @NonNull
    public final CheckBox agreeCheckBox;
    @NonNull
    public final TextView agreeCheckBoxText;
    @NonNull
    public final LinearLayout agreeCheckPanel;
    /**
     * Guidelines draw nothing, but they are required like every other field, so removing one from
     * the layout makes bind throw.
     */
    @NonNull
    public final Guideline bottomGuideline;
    @NonNull
    public final TextView cancelButton;
    /**
     * This is typed as plain View, so bind does no cast for it and any view class in the layout
     * satisfies it.
     */
    @NonNull
    public final View copyrightDividingLine;
    @NonNull
    public final TextView copyrightView;
    @NonNull
    public final AppCompatImageView headerBackground;
    @NonNull
    public final AppCompatImageView headerForeground;
    /**
     * This binding only finds the RecyclerView; no adapter or layout manager is set here.
     */
    @NonNull
    public final RecyclerView permissionGroup;
    @NonNull
    public final TextView privacyHintView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final Guideline topGuideline;

    /**
     * Returns the same view that was passed to bind, so it can be handed to setContentView or a
     * dialog.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private DialogPrivacyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adviceView, @NonNull AppCompatImageView ageIconView, @NonNull TextView agreeButton, @NonNull CheckBox agreeCheckBox, @NonNull TextView agreeCheckBoxText, @NonNull LinearLayout agreeCheckPanel, @NonNull Guideline bottomGuideline, @NonNull TextView cancelButton, @NonNull View copyrightDividingLine, @NonNull TextView copyrightView, @NonNull AppCompatImageView headerBackground, @NonNull AppCompatImageView headerForeground, @NonNull RecyclerView permissionGroup, @NonNull TextView privacyHintView, @NonNull TextView titleView, @NonNull Guideline topGuideline) {
        this.rootView = rootView;
        this.adviceView = adviceView;
        this.ageIconView = ageIconView;
        this.agreeButton = agreeButton;
        this.agreeCheckBox = agreeCheckBox;
        this.agreeCheckBoxText = agreeCheckBoxText;
        this.agreeCheckPanel = agreeCheckPanel;
        this.bottomGuideline = bottomGuideline;
        this.cancelButton = cancelButton;
        this.copyrightDividingLine = copyrightDividingLine;
        this.copyrightView = copyrightView;
        this.headerBackground = headerBackground;
        this.headerForeground = headerForeground;
        this.permissionGroup = permissionGroup;
        this.privacyHintView = privacyHintView;
        this.titleView = titleView;
        this.topGuideline = topGuideline;
    }

    @NonNull
    public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout params in the XML are not resolved against a
        // container, and the view stays detached.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the inflater can build fitting layout params. Attachment is
        // done below with addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * This works on a view inflated elsewhere, as long as all sixteen ids sit beneath it.
     * ViewBindings.findChildViewById searches the descendants of rootView.
     */
    @NonNull
    public static DialogPrivacyBinding bind(@NonNull View rootView) {
        // The nested checks follow the field order, with adviceView first and topGuideline last.
        // Each step overwrites id before searching, so when any check fails the remaining lookups
        // are skipped and id still holds the id that was not found.
        int id = R.id.adviceView;
        TextView adviceView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (adviceView != null) {
            id = R.id.ageIconView;
            AppCompatImageView ageIconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ageIconView != null) {
                id = R.id.agreeButton;
                TextView agreeButton = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (agreeButton != null) {
                    id = R.id.agreeCheckBox;
                    CheckBox agreeCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
                    if (agreeCheckBox != null) {
                        id = R.id.agreeCheckBoxText;
                        TextView agreeCheckBoxText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (agreeCheckBoxText != null) {
                            id = R.id.agreeCheckPanel;
                            LinearLayout agreeCheckPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (agreeCheckPanel != null) {
                                id = R.id.bottomGuideline;
                                Guideline bottomGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                if (bottomGuideline != null) {
                                    id = R.id.cancelButton;
                                    TextView cancelButton = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (cancelButton != null) {
                                        id = R.id.copyrightDividingLine;
                                        // No cast here, matching the View type of the field.
                                        View copyrightDividingLine = ViewBindings.findChildViewById(rootView, id);
                                        if (copyrightDividingLine != null) {
                                            id = R.id.copyrightView;
                                            TextView copyrightView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (copyrightView != null) {
                                                id = R.id.headerBackground;
                                                AppCompatImageView headerBackground = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (headerBackground != null) {
                                                    id = R.id.headerForeground;
                                                    AppCompatImageView headerForeground = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                                    if (headerForeground != null) {
                                                        id = R.id.permissionGroup;
                                                        RecyclerView permissionGroup = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                        if (permissionGroup != null) {
                                                            id = R.id.privacyHintView;
                                                            TextView privacyHintView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (privacyHintView != null) {
                                                                id = R.id.titleView;
                                                                TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (titleView != null) {
                                                                    id = R.id.topGuideline;
                                                                    Guideline topGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                                                    if (topGuideline != null) {
                                                                        // Reached only when all sixteen lookups returned
                                                                        // non-null; the root cast happens last, here.
                                                                        return new DialogPrivacyBinding((ConstraintLayout) rootView, adviceView, ageIconView, agreeButton, agreeCheckBox, agreeCheckBoxText, agreeCheckPanel, bottomGuideline, cancelButton, copyrightDividingLine, copyrightView, headerBackground, headerForeground, permissionGroup, privacyHintView, titleView, topGuideline);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the layout drops permissionGroup, the chain stops at the thirteenth check
        // with id equal to R.id.permissionGroup, and the message ends with id/permissionGroup.
        // privacyHintView, titleView and topGuideline are never looked up.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
