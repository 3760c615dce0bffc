/*
 * Base dialog that runs an app-update download and install through DGApkManager, while subclasses
 * supply the layout and react to events. Callers set the version, URL, app name and force flag
 * before show(). onCreate builds the view, makes the window a transparent, centred wrap-content
 * box, and then registers DownloadCallback. Each download event is posted to the main thread and
 * checked against the tracked fileName and downloadId. It is then recorded as a DownloadType under
 * the app name in a map shared by all instances, and passed on to the abstract hooks. A finished
 * file's path and version go into shared preferences so that needDownLoad can skip downloading the
 * same version again.
 */
package com.melteno.update.dialog

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.WindowManager
import com.melteno.support.DGApkManager
import com.melteno.support.DGDownloadInfo
import com.melteno.support.DGDownloadManagerEx
import com.melteno.update.DownloadType
import com.melteno.yua.shell.appupdate.R
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONException

abstract class BasicUpdateDialog : Dialog, IUpdateDialog {
    companion object {
        /**
         * Marks that no download id is tracked; getDownloadId also returns it when no id can be
         * found.
         */
        const val NO_ID = -1L
        const val KEY_DOWNLOAD_PATH = "downloadPath"
        const val KEY_DOWNLOAD_VERSION = "updateVersion"
        const val PREFS_NAME = "com.melteno.support.UserPrefs"
        const val TAG = "UpdateDialog"
        /**
         * Static and keyed by app name, so a new dialog for the same app picks up the state an
         * earlier instance left; an empty appName is a valid key as well.
         */
        private val downloadTypeMap = ConcurrentHashMap<String/*app name*/, DownloadType>()
    }

    protected val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    protected val apkManager: DGApkManager by lazy { DGApkManager.getInstance(context) }
    private val downloadCallback: DownloadCallback by lazy { DownloadCallback(this) }
    protected val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(
            PREFS_NAME,
            Context.MODE_PRIVATE
        )
    }
    private var forceUpdate: Boolean = false
    private var updateUrl = ""
    private var appName = ""
    protected var downloadId = NO_ID
    /**
     * Together with downloadId, this decides which events belong to this dialog; while it is
     * empty, events for any file get through.
     */
    protected var fileName = ""
    protected var isDownloadSuccess = false
    private var updateVersion = ""

    protected open val smallIcon: Int = R.mipmap.app_icon
    /**
     * Subclasses can return false to skip the downloader.removeHandle() calls made on start,
     * cancel, install, completion and failure.
     */
    protected open val clearOtherTask = true

    //接口------------------------------------------------------------------------------------------------------------------------------------------
    abstract fun updateView()

    abstract fun onDownloadCompleted(id: Int, info: DGDownloadInfo?, filePath: String)
    abstract fun onDownloadProgress(
        id: Int,
        info: DGDownloadInfo?,
        writeBytes: Long,
        totalBytes: Long
    )

    abstract fun onDownloadFailed(id: Int, info: DGDownloadInfo?)

    //Dialog接口------------------------------------------------------------------------------------------------------------------------------------------
    constructor(context: Context) : this(context, R.style.update_dialog)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    /**
     * updateView runs before updateApk registers the listener, and events are posted to the main
     * thread, so the subclass view exists before any hook fires.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Neither the back key nor an outside tap closes the dialog, so subclasses must call
        // dismiss themselves.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        updateView()
        val window = this.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.decorView.setBackgroundColor(Color.TRANSPARENT)
            window.setDimAmount(0f)
            val params = window.attributes
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            window.attributes = params
        }
        updateApk()
    }

    //IUpdateDialog接口------------------------------------------------------------------------------------------------------------------------------------------
    override fun setUpdateVersion(version: String) {
        updateVersion = version
    }

    override fun setForceUpdate(force: Boolean) {
        this.forceUpdate = force
    }

    override fun setUpdateUrl(url: String) {
        this.updateUrl = url
    }

    override fun setAppName(appName: String) {
        this.appName = appName
    }

    //Util------------------------------------------------------------------------------------------------------------------------------------------
    protected fun getUpdateVersion() = updateVersion
    protected fun getForceUpdate() = forceUpdate
    protected fun getUpdateUrl() = updateUrl
    protected fun getAppName() = appName

    protected fun updateDownloadType(type: DownloadType) {
        downloadTypeMap[appName] = type
    }

    protected fun currentDownloadType(): DownloadType {
        // With nothing recorded yet for this app name, the state counts as UPDATE.
        return downloadTypeMap[appName] ?: DownloadType.UPDATE
    }

    /**
     * 如果fileName为空，通过info进行填充
     */
    private fun fillFileName(info: DGDownloadInfo?) {
        if (fileName.isEmpty() && info != null) {
            fileName = info.fileName
        }
    }

    /**
     * 如果downloadId为空，通过fileName或info进行填充
     * 这里的info或许为空，所以需要使用fileName进行填充
     */
    private fun fillDownloadId(id: Long, info: DGDownloadInfo?) {
        if (downloadId == NO_ID) {
            // When the event's file name differs from the tracked one (including when info is
            // null), the id is looked up in jsonData by fileName instead of trusting the event.
            // For example, fileName "a.apk" with a null info leads to getDownloadId("a.apk"),
            // which gives NO_ID if there is no entry.
            downloadId = if (fileName != info?.fileName) getDownloadId(fileName) else id
        }
    }

    /**
     * 下载完成
     */
    private fun dispatchDownloadCompleted(id: Int, info: DGDownloadInfo?) {
        // An event is dropped if it names another file or carries another id; an empty fileName, a
        // null info or an unset downloadId lets it through.
        if (fileName.isNotEmpty() && info != null && fileName != info.fileName) return
        if (downloadId != NO_ID && downloadId != id.toLong()) return
        if (clearOtherTask) apkManager.downloader.removeHandle()
        // Uses the tracked fileName, or the event's file name if the tracked one is blank.
        val filePath = apkManager.getDownloadPath(fileName.ifBlank { info?.fileName ?: "" })
        // Success needs both a non-null path and an existing file; otherwise the state becomes
        // RETRY.
        isDownloadSuccess = filePath != null && File(filePath).exists()
        if (isDownloadSuccess) {
            updateDownloadType(DownloadType.INSTALL)
            // Recorded so that needDownLoad can later see this version is already on disk.
            saveDownloadPath(filePath!!, updateVersion)
        } else {
            updateDownloadType(DownloadType.RETRY)
        }
        fillDownloadId(id.toLong(), info)
        onDownloadCompleted(id, info, filePath ?: "")
    }

    /**
     * 下载失败
     */
    private fun dispatchDownloadFailed(id: Int, info: DGDownloadInfo?) {
        if (fileName.isNotEmpty() && info != null && fileName != info.fileName) return
        if (downloadId != NO_ID && downloadId != id.toLong()) return
        // Resets the flag so that a failure after an earlier success is not reported as
        // installable.
        isDownloadSuccess = false
        if (clearOtherTask) apkManager.downloader.removeHandle()
        fillFileName(info)
        updateDownloadType(DownloadType.RETRY)
        onDownloadFailed(id, info)
    }

    /**
     * 下载进行中
     */
    private fun dispatchDownloadProgress(
        id: Int,
        info: DGDownloadInfo?,
        writeBytes: Long,
        totalBytes: Long
    ) {
        if (fileName.isNotEmpty() && info != null && fileName != info.fileName) return
        if (downloadId != NO_ID && downloadId != id.toLong()) return
        // Progress fills in both fileName and downloadId, so events for other downloads are
        // filtered out afterwards.
        fillFileName(info)
        updateDownloadType(DownloadType.DOWNLOADING)
        fillDownloadId(id.toLong(), info)
        onDownloadProgress(id, info, writeBytes, totalBytes)
    }

    /**
     * 注册下载回调
     */
    private fun updateApk() {
        DGDownloadManagerEx.setSmallIcon(smallIcon)
        // The callback holds a reference to this dialog; dismiss replaces it with null.
        apkManager.setListener(downloadCallback)
    }

    override fun dismiss() {
        super.dismiss()
        // Done after super.dismiss so no further callback is registered for a closed dialog.
        apkManager.setListener(null)
    }

    /**
     * 开始下载
     */
    protected fun startDownload() {
        if (clearOtherTask) apkManager.downloader.removeHandle()
        val info = DGDownloadInfo(updateUrl, appName)
        // fileName is set even when addDownload fails, so later events are still matched by name.
        fileName = info.fileName
        val ok = apkManager.addDownload(info, false)
        // If jsonData has no entry yet, this stays NO_ID and the first progress event fills it in.
        if (ok) downloadId = getDownloadId(fileName)
    }

    /**
     * 取消下载
     */
    @JvmOverloads
    protected fun cancelDownload(name: String = fileName) {
        if (clearOtherTask) apkManager.downloader.removeHandle()
        // An empty name falls back to fileName, then to appName. For example, name "" and fileName
        // "" with appName "Foo" cancels "Foo"; a non-empty name is used as given.
        val keyName =
            if (name.isEmpty()) fileName.ifEmpty { appName } else name.ifEmpty { fileName }
        apkManager.cancelDownload(keyName)
    }

    /**
     * 获取downloadId
     */
    protected fun getDownloadId(name: String): Long {
        val jsonData = apkManager.jsonData
        // jsonData maps each file name to an object with an "id" field; if the entry is malformed,
        // the error is logged and NO_ID is returned.
        if (jsonData.has(name)) {
            try {
                return jsonData.getJSONObject(name).getLong("id")
            } catch (e: JSONException) {
                Log.e(TAG, "getDownloadId", e)
            }
        }
        return NO_ID
    }

    /**
     * 安装app
     */
    protected fun installWithDownloadId() {
        if (clearOtherTask) apkManager.downloader.removeHandle()
        // Passes whatever downloadId holds, which is NO_ID if it was never resolved.
        apkManager.installApk(downloadId)
    }

    protected fun saveDownloadPath(downloadPath: String, updateVersion: String) {
        val path =
            if (apkManager.enableDownloader && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri.parse(downloadPath).path
            } else {
                downloadPath
            }
        val editor = preferences.edit()
        editor.putString(KEY_DOWNLOAD_PATH, path)
        editor.putString(KEY_DOWNLOAD_VERSION, updateVersion)
        // apply() writes in the background, so the values are visible in memory at once but may
        // not be on disk yet.
        editor.apply()
    }

    protected fun onUI(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    /**
     * Returns false only when the saved path and this dialog's updateVersion are both non-empty,
     * the file exists and the saved version matches. For example, saved "1.2" with the file
     * present gives false for "1.2" and true for "1.3".
     */
    protected fun needDownLoad(): Boolean {
        val downloadPath = preferences.getString(KEY_DOWNLOAD_PATH, "") ?: ""
        val lastUpdateVersion = preferences.getString(KEY_DOWNLOAD_VERSION, "") ?: ""
        Log.w(TAG, "needDownLoad: " + downloadPath)
        Log.w(TAG, "lastUpdateVersion: " + lastUpdateVersion)
        if (!TextUtils.isEmpty(downloadPath) && !TextUtils.isEmpty(updateVersion)) {
            val file = File(downloadPath)
            Log.w(TAG, "file.exists(): " + file.exists())
            if (file.exists()) {
                if (lastUpdateVersion == updateVersion) {
                    return false
                }
            } else {
                return true
            }
        }
        return true
    }

    /**
     * Bridges DGApkManager callbacks: each one is posted to the main thread, and any exception
     * from the dispatch or a subclass hook is caught and logged.
     */
    private class DownloadCallback(private val dialog: BasicUpdateDialog) : DGApkManager.Listener {

        override fun onDownloadCompleted(id: Int, info: DGDownloadInfo?) {
            dialog.onUI {
                try {
                    dialog.dispatchDownloadCompleted(id, info)
                } catch (e: Exception) {
                    Log.e(TAG, "onDownloadCompleted", e)
                }
            }
        }

        override fun onDownloadFailed(id: Int, info: DGDownloadInfo?) {
            dialog.onUI {
                try {
                    dialog.dispatchDownloadFailed(id, info)
                } catch (e: Exception) {
                    Log.e(TAG, "onDownloadFailed", e)
                }
            }
        }

        override fun onDownloadProgress(
            id: Int,
            info: DGDownloadInfo?,
            writeBytes: Int,
            totalBytes: Int
        ) {
            // The listener reports byte counts as Int, and they are widened to Long for the hooks.
            dialog.onUI {
                try {
                    dialog.dispatchDownloadProgress(
                        id,
                        info,
                        writeBytes.toLong(),
                        totalBytes.toLong()
                    )
                } catch (e: Exception) {
                    Log.e(TAG, "onDownloadProgress", e)
                }
            }
        }
    }
}
