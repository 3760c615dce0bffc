/*
 * Contract for an update dialog: configure force flag, URL, version and app name, then show it.
 */
package com.melteno.update.dialog

/**
 * UpdateDialog接口
 */
interface IUpdateDialog {
    fun show()
    fun setForceUpdate(force: Boolean)
    fun setUpdateUrl(url: String)
    fun setUpdateVersion(version: String)
    fun setAppName(appName: String)
}
