/*
 * Inflates or binds the notification layout, a LinearLayout root holding two image views, a text
 * view and a button. The two inflate overloads share one path that ends in bind, which looks up
 * the four children by id and throws naming the first absent one. Callers can therefore read every
 * public field without null checks.
 */
package com.melteno.shell.bytedance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melteno.shell.bytedance.R;

public final class NotificationBinding implements ViewBinding {

    /**
     * Typed LinearLayout because bind casts the given root to it; any other root type fails with
     * ClassCastException, but only after all four child lookups succeed.
     */
    private final LinearLayout rootView;

    public final ImageView notificationButton;

    public final TextView notificationContentView;

    public final ImageView notificationImageView;

    public final Button notificationPaddingRight;

    private NotificationBinding(final LinearLayout rootView,
                                final ImageView notificationButton,
                                final TextView notificationContentView,
                                final ImageView notificationImageView,
                                final Button notificationPaddingRight) {
        this.rootView = rootView;
        this.notificationButton = notificationButton;
        this.notificationContentView = notificationContentView;
        this.notificationImageView = notificationImageView;
        this.notificationPaddingRight = notificationPaddingRight;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationBinding inflate(@NonNull final LayoutInflater inflater) {
        // With no parent, the inflater has no parent type from which to build layout params for
        // the root's layout attributes, and the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationBinding inflate(@NonNull final LayoutInflater inflater,
                                              @Nullable final ViewGroup parent,
                                              final boolean attachToParent) {
        // The root is inflated detached and added by hand only when attachToParent is true, so a
        // null parent in that case throws NullPointerException.
        final View root = inflater.inflate(R.layout.notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationBinding bind(@NonNull final View rootView) {
        // The lookups run in the order button, content, image, padding, and id holds the one last
        // attempted; if notification_imageView is absent, for example, the message uses its
        // resource name and notification_paddingRight is never checked.
        int id = R.id.notification_button;
        final ImageView notificationButton = ViewBindings.findChildViewById(rootView, id);
        if (notificationButton != null) {
            id = R.id.notification_contentView;
            final TextView notificationContentView = ViewBindings.findChildViewById(rootView, id);
            if (notificationContentView != null) {
                id = R.id.notification_imageView;
                final ImageView notificationImageView = ViewBindings.findChildViewById(rootView, id);
                if (notificationImageView != null) {
                    id = R.id.notification_paddingRight;
                    final Button notificationPaddingRight = ViewBindings.findChildViewById(rootView, id);
                    if (notificationPaddingRight != null) {
                        return new NotificationBinding((LinearLayout) rootView, notificationButton,
                                notificationContentView, notificationImageView,
                                notificationPaddingRight);
                    }
                }
            }
        }
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
