/*
 * Shows an update's version in a dialog with a close button and one control button, which gives
 * way to a round progress bar while a download runs. updateView inflates the layout, binds the
 * views and wires both clicks. The overridden download callbacks then drive those same views:
 * progress moves the bar, and completion or failure brings the button back labelled install or
 * retry. The close button cancels an unfinished download and is hidden when the update is forced.
 */
package com.melteno.update;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melteno.support.DGDownloadInfo;
import com.melteno.update.dialog.BasicUpdateDialog;
import com.melteno.yua.shell.appupdate.R;

public class DefaultUpdateDialog extends BasicUpdateDialog {

  private ImageView ivClose;
  private TextView tvControl;
  private RoundProgressBar roundProgress;

  private static DefaultUpdateDialog mInstance;
  /**
   * Lazily created and then reused while the context stays the same; a dialog lives in its
   * context's window, so another context gets a new dialog.
   */
  public static synchronized DefaultUpdateDialog getInstance(Context context) {
    // The dialog's own context is unwrapped once with getBaseContext and compared by identity with
    // the context passed in.
    if (mInstance == null || ((ContextWrapper) mInstance.getContext()).getBaseContext() != context)
      mInstance = new DefaultUpdateDialog(context);
    return mInstance;
  }

  public DefaultUpdateDialog(Context context) {
    super(context);
  }

  /**
   * The view fields stay null until this runs, which is why every download callback null-checks
   * them before touching the views.
   */
  @Override public void updateView() {
    setContentView(R.layout.update_dialog);
    initView();
    setOnclickListener();
  }

  private void setOnclickListener() {
    ivClose.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // After a successful download, closing only dismisses and leaves the download alone.
        if (!isDownloadSuccess()) cancelDownload();
        dismiss();
      }
    });

    tvControl.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // RETRY and UPDATE both start a fresh download, with the bar reset to 0 so a percent left
        // from a failed attempt isn't shown; every other type does nothing.
        switch (currentDownloadType()) {
          case RETRY:
          case UPDATE:
            if (tvControl != null && roundProgress != null) {
              tvControl.setVisibility(View.GONE);
              roundProgress.setVisibility(View.VISIBLE);
              roundProgress.setProgress(0);
            }
            startDownload();
            break;
          case INSTALL:
            installWithDownloadId();
            break;
          default:
            break;
        }
      }
    });
  }

  /*
   初始化视图数据
    */
  private void initView() {
    roundProgress = findViewById(R.id.progressBar);
    TextView titleView = findViewById(R.id.titleView);
    ivClose = findViewById(R.id.closeButton);
    tvControl = findViewById(R.id.controlButton);
    // A forced update hides the close button, so the dialog offers no way to close it.
    ivClose.setVisibility(getForceUpdate() ? View.GONE : View.VISIBLE);
    Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "vistaBold.ttf");
    titleView.setTypeface(typeFace);
    tvControl.setTypeface(typeFace);
    TextView textView = findViewById(R.id.versionView);
    textView.setText(getUpdateVersion());
  }

  @Override
  public void onDownloadCompleted(int id, DGDownloadInfo info, String data) {
    // An empty result string is handled like a failure and gets the retry label; otherwise the bar
    // is set to 100 and the button reads install.
    if (TextUtils.isEmpty(data)) {
      if (tvControl != null) tvControl.setText(R.string.retry);
    } else {
      if (tvControl != null && roundProgress != null)    {
        roundProgress.setProgress(100);
        tvControl.setText(R.string.install);
      }
    }

    // Either way the button comes back and the bar is hidden, so the next click reads
    // currentDownloadType to pick retry or install.
    if (tvControl != null && roundProgress != null) {
      tvControl.setVisibility(View.VISIBLE);
      roundProgress.setVisibility(View.GONE);
    }

  }

  @Override public void onDownloadFailed(int id, DGDownloadInfo info) {
    if(tvControl != null && roundProgress != null) {
      tvControl.setText(R.string.retry);
      tvControl.setVisibility(View.VISIBLE);
      roundProgress.setVisibility(View.GONE);
    }
  }

  @Override public void onDownloadProgress(
      int id, DGDownloadInfo info, long progress, long total) {
    // Skipping a non-positive total avoids dividing by zero.
    if (total > 0 && roundProgress != null){
      // Float math and then truncation: 512 of 2048 gives 25, and 2047 of 2048 gives 99, not 100.
      int percent = (int) ((progress * 100.0f) / (float) total);
      roundProgress.setProgress(percent);
    }
  }
}
