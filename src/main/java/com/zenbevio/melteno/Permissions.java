/*
 * Checks and requests runtime permissions. On Android 13 and later, when the app targets that
 * level, the storage write permission is translated into the two media read permissions. The
 * notification permission is handled by creating a default channel instead of prompting where no
 * prompt applies. Requests go through ActivityCompat with REQUEST_CODE, and
 * onRequestPermissionsResult filters results by that code. requestNotificationPermission records
 * in UserPrefs that it has asked, so it prompts at most once.
 */
package com.zenbevio.melteno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.cocos2d.melteno.template.SHNotification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Permissions {

    public static final int REQUEST_CODE = 201119;

    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    public static final String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";
    public static final String READ_MEDIA_VIDEO = "android.permission.READ_MEDIA_VIDEO";


    static public boolean hasPermissionAll(@NonNull Activity activity, String... permissions) {
        return hasPermissionAll(activity, Arrays.asList(permissions));
    }

    /**
     * An empty list yields true and a null activity yields false; the first missing permission
     * ends the scan.
     */
    static public boolean hasPermissionAll(@NonNull Activity activity, List<String> permissions) {
        if (activity == null) {
            return false;
        }
        for (String item : permissions) {
            if (!hasPermission(activity, item)) {
                return false;
            }
        }
        return true;
    }

    static public boolean hasPermission(@NonNull Activity activity, String permission) {
        if (activity == null) {
            return false;
        }
        Context context = activity.getApplicationContext();
        // On Android 13+ with a target of 13+, storage write counts as granted only when both
        // media read permissions are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && permission.equals(WRITE_EXTERNAL_STORAGE) && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            return ((context.checkCallingOrSelfPermission(READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)
                    && (context.checkCallingOrSelfPermission(READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED));
        }
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    static public void requestPermissions(@NonNull Activity activity, final String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return;
        }
        if (activity == null) {
            return;
        }
        // Copied into an ArrayList because Arrays.asList is fixed-size, and entries are removed
        // and added below.
        List<String> needList = new ArrayList<>(Arrays.asList(permissions));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (needList.contains(POST_NOTIFICATIONS) || needList.contains(WRITE_EXTERNAL_STORAGE)) {
                // An app targeting below 13 gets the channel and loses the notification entry,
                // while storage write stays untranslated. For example, on a 13 device targeting
                // 12, {POST_NOTIFICATIONS, WRITE_EXTERNAL_STORAGE} becomes
                // {WRITE_EXTERNAL_STORAGE}. Targeting 13, a lone POST_NOTIFICATIONS is kept and
                // requested.
                if (activity.getApplicationContext().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.TIRAMISU) {
                    SHNotification.createNotificationDefaultChannel(activity);
                    needList.remove(POST_NOTIFICATIONS);
                } else if (needList.contains(WRITE_EXTERNAL_STORAGE)) {
                    needList.remove(WRITE_EXTERNAL_STORAGE);
                    needList.add(READ_MEDIA_IMAGES);
                    needList.add(READ_MEDIA_VIDEO);
                }
            }
        } else if (needList.contains(POST_NOTIFICATIONS)) {
            SHNotification.createNotificationDefaultChannel(activity);
            needList.remove(POST_NOTIFICATIONS);
        }

        // Skipped when every entry was removed, e.g. only POST_NOTIFICATIONS on an older device.
        if (!needList.isEmpty()) {
            ActivityCompat.requestPermissions(activity, needList.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public static void requestNotificationPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        // The permission name doubles as the preference key marking that a prompt was shown. It is
        // set before the request, so a denial is not asked again. A non-Activity context neither
        // requests nor sets the flag.
        if (UserPrefs.contains(POST_NOTIFICATIONS)) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(context, POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                UserPrefs.setBoolForKey(POST_NOTIFICATIONS, true);
                ActivityCompat.requestPermissions(activity, new String[]{POST_NOTIFICATIONS}, REQUEST_CODE);
            }
        }
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            JSONObject result = new JSONObject();
            // permissions and grantResults are paired by index. A media read result is also copied
            // under WRITE_EXTERNAL_STORAGE, mirroring the translation in requestPermissions; with
            // both media results present, the later one overwrites.
            for (int i = 0; i < permissions.length; ++i) {
                try {
                    result.put(permissions[i], grantResults[i]);
                    if (permissions[i].equals(READ_MEDIA_IMAGES) || permissions[i].equals(READ_MEDIA_VIDEO)) {
                        result.put(WRITE_EXTERNAL_STORAGE, grantResults[i]);
                    }
                } catch (JSONException e) {
                }
            }
        }
    }

    static public void goSettings(Activity activity) {
        if (activity != null) {
            // Posting to the UI thread lets callers on any thread open the app's settings screen.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.parse("package:" + activity.getPackageName());
                    intent.setData(uri);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
