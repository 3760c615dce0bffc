/*
 * download() submits one task to a single-thread executor, so a later download waits for every
 * earlier one. The task streams the URL into the file in 8 KB reads. After each read it updates a
 * notification keyed by the download id and posts onProgress. On any exception or interruption it
 * deletes the partial file. It then cancels the notification and posts onDone with the outcome.
 */
package com.melteno.support;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The downloader: one file at a time on a worker thread, with a progress notification; the events
 * come back on the main thread.
 */
public class DGDownloadManagerEx {
    /**
     * Both methods run on the main looper through handler.
     */
    interface Callback {
        void onProgress(int writeBytes, int totalBytes);

        void onDone(boolean success);
    }

    /**
     * Static, so setSmallIcon changes every notification built after the call, in every instance.
     */
    private static int sSmallIcon = android.R.drawable.stat_sys_download;

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    DGDownloadManagerEx(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void setSmallIcon(int resId) {
        sSmallIcon = resId;
    }

    /** Drops the events of the downloads that are posted but not yet delivered. */
    public void removeHandle() {
        // A null token removes every pending progress and done event of every download on this
        // handler.
        handler.removeCallbacksAndMessages(null);
    }

    Future<?> download(final int id, final String url, final String title, final File file, final Callback callback) {
        return executor.submit(() -> {
            boolean success = false;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    // Yields -1 when the length is unknown, which notify() shows as an
                    // indeterminate bar.
                    int total = connection.getContentLength();
                    int written = 0;
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        // Future.cancel(true) is seen here, between reads; the exception lands in
                        // the catch, which deletes the file.
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException();
                        out.write(buffer, 0, n);
                        written += n;
                        final int w = written;
                        // Runs once per read; setOnlyAlertOnce keeps the repeated updates from
                        // alerting again.
                        notify(id, title, w, total);
                        handler.post(() -> callback.onProgress(w, total));
                    }
                    success = true;
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                // Also covers HTTP errors raised by getInputStream; success stays false.
                file.delete();
            }
            // Runs on both outcomes, so no progress notification outlives its download.
            context.getSystemService(NotificationManager.class).cancel(id);
            final boolean done = success;
            handler.post(() -> callback.onDone(done));
        });
    }

    private void notify(int id, String title, int written, int total) {
        String channel = context.getString(com.melteno.shell.bytedance.R.string.default_notification_channel_id);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(sSmallIcon)
                .setContentTitle(title)
                .setContentText(context.getString(com.melteno.yua.shell.appdownload.R.string.download_running))
                .setOnlyAlertOnce(true)
                .setProgress(Math.max(total, 0), written, total <= 0);
        context.getSystemService(NotificationManager.class).notify(id, builder.build());
    }
}
