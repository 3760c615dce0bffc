/*
 * Holds one update's url, version and mandatory flag for an activity and shows an update dialog
 * for it on the main thread. getInstance builds an instance for each new activity. start posts a
 * task to a main-looper Handler, which fills the dialog from the stored fields and the app name
 * and then shows it. The activity lives in a static field shared by every instance.
 */
package com.melteno.update;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.melteno.update.dialog.IUpdateDialog;
import com.melteno.yua.shell.appupdate.R;

public class UpdateManager {
    public static final String PREFS_NAME = "com.melteno.support.UserPrefs";

    private String mLastVersion;
    private String mLastUrl;
    private boolean mMandatory;
  private static Activity mContext;
    private Handler mHandler;


    private static UpdateManager mInstance;
    public final SharedPreferences settings;


  public Handler getHandler() {
    // Bound to the main looper, so posted tasks run on the UI thread whichever thread calls start.
    if (mHandler == null) mHandler = new Handler(Looper.getMainLooper());
    return mHandler;
  }

  private UpdateManager(Activity context, String url, String version, boolean mandatory) {
        this.mLastUrl = url;
        this.mLastVersion = version;
        this.mMandatory = mandatory;
        // Because this field is static, setting it also changes the activity seen by any older
        // instance.
        UpdateManager.mContext = context;
      mHandler = getHandler();
      settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }


  /**
   * The instance is kept while the activity stays the same; another activity gets a new instance
   * with its own url, version and flag.
   */
  public static synchronized UpdateManager getInstance(Activity context, String url,
      String version, boolean mandatory) {
    // With the same activity, the url, version and flag of later calls are ignored and the first
    // values stay.
    if (mInstance == null || mContext != context) mInstance = new UpdateManager(context, url,
        version, mandatory);
        return mInstance;
    }

  public void start() {
    getHandler().post(new Runnable() {
      @Override public void run() {

        if (mContext == null) return;

        // All fields are set before show, so the dialog has its version, flag and url when it
        // appears.
        IUpdateDialog updateDialog = UpdateDialog.getInstance(mContext);
        updateDialog.setUpdateVersion(mLastVersion);
        updateDialog.setForceUpdate(mMandatory);
        updateDialog.setUpdateUrl(mLastUrl);
        updateDialog.setAppName(mContext.getResources().getString(R.string.app_name));
        updateDialog.show();
      }
    });
  }
}
