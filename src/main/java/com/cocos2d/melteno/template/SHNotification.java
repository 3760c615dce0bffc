package com.cocos2d.melteno.template;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.melteno.shell.bytedance.R;

/**
 * The default notification channel, and whether the game's local notifications may show.
 */
public class SHNotification {
    /**
     * Local notifications may show only while the game is in the background: on while paused,
     * off while resumed.
     */
    private static boolean sNotificationOn = false;

    public static void createNotificationDefaultChannel(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = activity.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(
                    activity.getString(R.string.default_notification_channel_id),
                    activity.getString(R.string.default_notification_channel_name),
                    NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /** Whether the user allows this app's notifications in the system settings. */
    public static boolean isNotificationSysOn(Activity activity) {
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    public static void switchNotification(boolean on) {
        sNotificationOn = on;
    }
}
