/*
 * Lists the states an update dialog can be in for one app's download.
 */
package com.melteno.update

/**
 * UpdateDialog下载类型
 */
enum class DownloadType {
    UPDATE,
    INSTALL,
    RETRY,
    DOWNLOADING,
}
