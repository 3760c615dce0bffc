/*
 * Keeps the account id in UserPrefs under account_id; setAccountId writes only while the stored
 * value is empty, so the first non-empty id is kept.
 */
package com.melteno.shell.bytedance

import android.text.TextUtils

import com.zenbevio.melteno.UserPrefs

import kotlin.jvm.JvmStatic

object DGameConfigDelegate {
    @JvmStatic
    fun setAccountId(accountId: String?) {
        if (TextUtils.isEmpty(UserPrefs.getStringForKey("account_id", ""))) {
            UserPrefs.setStringForKey("account_id", accountId)
        }
    }

    @JvmStatic
    fun getAccountId(): String {
        return UserPrefs.getStringForKey("account_id", "")
    }
}
