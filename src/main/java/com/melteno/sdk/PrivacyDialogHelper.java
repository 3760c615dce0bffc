/*
 * Shows the privacy dialog in portrait and hands the user's choice to the caller's listener. show
 * records the activity's requested orientation, forces portrait, and locks orientation if the
 * activity implements OrientationLockable. It then opens the dialog 50 ms later on the main
 * looper. Answering restores the recorded orientation, and dismissing calls unlockOrientation.
 */
package com.melteno.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * 封装处理隐私权限弹窗的特殊处理，包括：弹窗期间固定竖屏并锁定方向、处理好回调。
 */
public class PrivacyDialogHelper {

    /**
     * Activities implement this to take part in locking. Other activities get the no-op version
     * below, so the helper never needs a null check.
     */
    public interface OrientationLockable {
        void lockOrientation();
        void unlockOrientation();
    }

    private static class OrientationLockableEmpty implements OrientationLockable {
        @Override
        public void lockOrientation() {}
        @Override
        public void unlockOrientation() {}
    }

    public static void show(final Activity activity, final String[] actions, final boolean isFirst, final PrivacyDialog.Listener listener) {
        // Read before portrait is forced, so the value restored after the dialog is the caller's
        // own setting.
        final int orientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        final OrientationLockable lockable = activity instanceof OrientationLockable ? (OrientationLockable) activity : new OrientationLockableEmpty();

        lockable.lockOrientation();


        Handler delayHandler = new Handler(Looper.getMainLooper());
        // The dialog opens only after portrait has been requested and the lock applied.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showDialog(activity, listener, actions, isFirst, orientation, lockable);
            }
        }, 50);



    }

    private static void showDialog(final Activity activity, final PrivacyDialog.Listener listener,
                                   final String[] actions, final boolean isFirst, final int orientation, final OrientationLockable lockable) {
        // The wrapper forwards agree or disagree to the caller's listener first, then restores the
        // recorded orientation.
        final Dialog dialog = PrivacyDialog.showByDefault(activity, new PrivacyDialog.Listener() {
            @Override
            public void onAgree() {
                listener.onAgree();
                activity.setRequestedOrientation(orientation);

            }

            @Override
            public void onDisagree() {
                listener.onDisagree();
                activity.setRequestedOrientation(orientation);

            }
        });

        // showByDefault has already shown the dialog, so a listener set now would never be
        // called: it is run directly instead.
        final DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // Portrait is requested again now that the dialog exists.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            }
        };
        onShowListener.onShow(dialog);

        // Unlocking is tied to dismissal, not to the answer callbacks, so it also runs when the
        // dialog closes some other way.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                lockable.unlockOrientation();

            }
        });
    }
}
