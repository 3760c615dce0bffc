/*
 * Starts APK downloads on DGDownloadManagerEx and records each one as a JSON entry keyed by file
 * name, persisted in SharedPreferences. addDownload takes an id from a persisted counter, writes a
 * "running" entry and keeps the returned Future in running. The downloader's onDone, posted to the
 * main thread, then marks the entry done or failed and frees the slot. installApk finds a file
 * only through an id written by addDownload. The remove methods skip every file still in running.
 * Access to running and jsonData is guarded by the instance lock, except in installApk and
 * getJsonData.
 */
package com.melteno.support;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Downloads APKs into the app's files, keeps their state (getJsonData: file name -> id, url,
 * package, time, state) and installs them through the app's FileProvider.
 */
public class DGApkManager {
    /**
     * Every event arrives on the main thread, because the downloader posts its callbacks there;
     * totalBytes is -1 when the server sends no length.
     */
    public interface Listener {
        void onDownloadCompleted(int id, DGDownloadInfo info);

        void onDownloadFailed(int id, DGDownloadInfo info);

        void onDownloadProgress(int id, DGDownloadInfo info, int writeBytes, int totalBytes);
    }

    /**
     * Holds two keys: "downloads", the serialized jsonData, and "next_id", the last id handed out.
     */
    private static final String PREFS = "com.melteno.support.DGApkManager";
    /**
     * Created once with the application context, so the singleton never keeps an activity alive.
     */
    private static DGApkManager sInstance;

    private final Context context;
    private final SharedPreferences prefs;
    private final DGDownloadManagerEx downloader;
    private final JSONObject jsonData;
    /**
     * File name to the Future of a download still in progress; a key here blocks a second download
     * of that file and any removal of it.
     */
    private final Map<String, Future<?>> running = new HashMap<>();
    /**
     * A single slot; while it is null, events are dropped.
     */
    private Listener listener;

    public static synchronized DGApkManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DGApkManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private DGApkManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        downloader = new DGDownloadManagerEx(context);
        JSONObject saved;
        try {
            // A missing value yields "{}"; a corrupt one also starts from an empty map instead of
            // failing construction.
            saved = new JSONObject(prefs.getString("downloads", "{}"));
        } catch (JSONException e) {
            saved = new JSONObject();
        }
        jsonData = saved;
    }

    public DGDownloadManagerEx getDownloader() {
        return downloader;
    }

    /** Downloads go through this class's own downloader, not the system DownloadManager. */
    public boolean getEnableDownloader() {
        return false;
    }

    /**
     * Returns the live object; a caller's edits are persisted only by the next internal save().
     */
    public JSONObject getJsonData() {
        return jsonData;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Points into files/downloads and creates that directory as a side effect.
     */
    public String getDownloadPath(String fileName) {
        return new File(downloadDir(), fileName).getPath();
    }

    /**
     * Starts a download unless that file is already downloading; a finished download is installed
     * at once when install is true.
     */
    public synchronized boolean addDownload(final DGDownloadInfo info, final boolean install) {
        final String fileName = info.getFileName();
        // Two infos with the same name map to the same file, so the second call returns false
        // without consuming an id.
        if (running.containsKey(fileName)) return false;
        // Ids start at 1: a stored 41 gives id 42, which is saved even if building the entry below
        // fails.
        final int id = (int) (prefs.getLong("next_id", 0) + 1);
        prefs.edit().putLong("next_id", id).apply();
        try {
            JSONObject entry = new JSONObject();
            entry.put("id", id);
            entry.put("url", info.getUrl());
            entry.put("pkg", info.getPkgName());
            entry.put("time", System.currentTimeMillis());
            entry.put("state", "running");
            // Replaces any earlier entry for this file, so a repeated download reuses the key
            // under a new id.
            jsonData.put(fileName, entry);
        } catch (JSONException e) {
            return false;
        }
        save();
        // The Future is stored while the lock is held, and onDone takes the same lock, so the
        // removal in onDone cannot run before this put.
        running.put(fileName, downloader.download(id, info.getUrl(), info.getName(),
                new File(downloadDir(), fileName), new DGDownloadManagerEx.Callback() {
                    @Override
                    public void onProgress(int writeBytes, int totalBytes) {
                        if (listener != null) listener.onDownloadProgress(id, info, writeBytes, totalBytes);
                    }

                    @Override
                    public void onDone(boolean success) {
                        synchronized (DGApkManager.this) {
                            // Frees the file name, so it can be downloaded again and becomes
                            // eligible for removal.
                            running.remove(fileName);
                            JSONObject entry = jsonData.optJSONObject(fileName);
                            if (entry != null) {
                                try {
                                    entry.put("state", success ? "done" : "failed");
                                } catch (JSONException ignore) {
                                }
                                save();
                            }
                        }
                        // The listener calls run after the lock is released; installation follows
                        // onDownloadCompleted and looks the file up again by id.
                        if (success) {
                            if (listener != null) listener.onDownloadCompleted(id, info);
                            if (install) installApk(id);
                        } else if (listener != null) {
                            listener.onDownloadFailed(id, info);
                        }
                    }
                }));
        return true;
    }

    public synchronized void cancelDownload(String name) {
        Future<?> task = running.get(name);
        // Only a name still in running has any effect. A running task is interrupted, deletes its
        // partial file and reports failure through onDone.
        if (task != null) task.cancel(true);
    }

    public void installApk(long downloadId) {
        String fileName = fileNameOf(downloadId);
        // Returns silently when no entry has this id or when the file is gone, as after a failed
        // download.
        if (fileName == null) return;
        File file = new File(downloadDir(), fileName);
        if (!file.exists()) return;
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", and its paths must cover files/downloads; otherwise getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** Deletes the downloads older than expires milliseconds. */
    public synchronized void removeByExpires(long expires) {
        long now = System.currentTimeMillis();
        // With expires = 86400000 (one day), an entry whose time is two days old matches; an entry
        // with no time reads 0 and always matches.
        remove(entry -> now - entry.optLong("time") > expires);
    }

    /** Deletes the downloaded APKs of promoted apps that are installed now. */
    public synchronized void removePackage() {
        remove(entry -> {
            String pkg = entry.optString("pkg");
            // Entries from the two-argument DGDownloadInfo carry "" and are never removed here.
            if (pkg.isEmpty()) return false;
            try {
                // Throws when the package is not installed, so the catch keeps the file.
                context.getPackageManager().getPackageInfo(pkg, 0);
                return true;
            } catch (Exception e) {
                return false;
            }
        });
    }

    private interface Rule {
        boolean matches(JSONObject entry);
    }

    /**
     * Both callers are synchronized, so running and jsonData stay consistent across the scan.
     */
    private void remove(Rule rule) {
        boolean changed = false;
        for (Iterator<String> it = jsonData.keys(); it.hasNext(); ) {
            String fileName = it.next();
            JSONObject entry = jsonData.optJSONObject(fileName);
            if (entry != null && !running.containsKey(fileName) && rule.matches(entry)) {
                // The delete result is ignored, so the entry goes even when its file was already
                // missing.
                new File(downloadDir(), fileName).delete();
                // Removing through the iterator drops the key from jsonData without disturbing the
                // ongoing iteration.
                it.remove();
                changed = true;
            }
        }
        if (changed) save();
    }

    private String fileNameOf(long id) {
        // Linear scan, where the first match wins; an entry with no id reads 0, which no id from
        // addDownload equals.
        for (Iterator<String> it = jsonData.keys(); it.hasNext(); ) {
            String fileName = it.next();
            JSONObject entry = jsonData.optJSONObject(fileName);
            if (entry != null && entry.optLong("id") == id) return fileName;
        }
        return null;
    }

    private File downloadDir() {
        // mkdirs runs on every call, so callers never check for the directory.
        File dir = new File(context.getFilesDir(), "downloads");
        dir.mkdirs();
        return dir;
    }

    private void save() {
        // Rewrites the whole map each time; apply() writes to disk asynchronously.
        prefs.edit().putString("downloads", jsonData.toString()).apply();
    }
}
