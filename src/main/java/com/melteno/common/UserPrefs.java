/*
 * Returns a private preferences file named after this class's fully qualified name, opened through
 * the Context that AppContext holds.
 */
package com.melteno.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The common library's preferences file.
 */
public class UserPrefs {
    public static SharedPreferences getSharedPreferences() {
        return AppContext.getInstance().getContext()
                .getSharedPreferences(UserPrefs.class.getName(), Context.MODE_PRIVATE);
    }
}
