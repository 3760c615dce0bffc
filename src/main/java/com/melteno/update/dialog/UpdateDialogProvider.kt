/*
 * Hook that lets callers supply their own update dialog for a given Context.
 */
package com.melteno.update.dialog

import android.content.Context

/**
 * UpdateDialog提供者
 */
interface UpdateDialogProvider {
    fun getInstance(context: Context): IUpdateDialog
}
