/*
 * Chooses which update dialog to hand out. A provider passed to setProvider takes over; until one
 * is set, getInstance goes to DefaultUpdateDialog.getInstance. The choice is made again on each
 * getInstance call, so swapping the provider affects only later calls.
 */
package com.melteno.update

import android.content.Context
import com.melteno.update.dialog.IUpdateDialog
import com.melteno.update.dialog.UpdateDialogProvider
import kotlin.jvm.JvmStatic

/**
 * UpdateDialog管理器
 */
object UpdateDialog {
    /**
     * A single shared slot, so the last setProvider call wins for the whole process.
     */
    private var provider: UpdateDialogProvider? = null

    /**
     * 设置自定义的UpdateDialog提供者
     */
    @JvmStatic
    fun setProvider(provider: UpdateDialogProvider) {
        this.provider = provider
    }

    /**
     * 返回UpdateDialog的实例对象
     * 这里采取外部提供资源的方式
     */
    @JvmStatic
    fun getInstance(context: Context): IUpdateDialog {
        val p = provider
        // The elvis operator falls back to the default both when no provider is set and when the
        // provider hands back null.
        return p?.getInstance(context) ?: DefaultUpdateDialogProvider.getInstance(context)
    }

    private object DefaultUpdateDialogProvider : UpdateDialogProvider {
        override fun getInstance(context: Context): IUpdateDialog {
            return DefaultUpdateDialog.getInstance(context)
        }
    }
}
