package com.zenbevio.melteno;

import android.content.Context;
import android.content.SharedPreferences;

import com.cocos2d.melteno.template.Utils;

import java.util.Calendar;

/**
 * Process-wide typed preferences. Nothing initialises this class: it takes the application
 * context from Utils, which the application sets first thing at start-up.
 */
public class UserPrefs {
    /**
     * A daily value keeps the day it was written under this suffix; on any other day the getter
     * returns the default.
     */
    private static final String kDaySuffix = ".day";

    private static SharedPreferences prefs() {
        return Utils.getContext().getSharedPreferences(UserPrefs.class.getName(), Context.MODE_PRIVATE);
    }

    /** The local calendar day, e.g. 2024 * 1000 + 45 for 14 February 2024. */
    private static int today() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    private static boolean isToday(String key) {
        return prefs().getInt(key + kDaySuffix, 0) == today();
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static boolean getBoolForKey(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void setBoolForKey(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolForKeyDaily(String key, boolean def) {
        return isToday(key) ? getBoolForKey(key, def) : def;
    }

    public static void setBoolForKeyDaily(String key, boolean value) {
        prefs().edit().putBoolean(key, value).putInt(key + kDaySuffix, today()).apply();
    }

    public static int getIntegerForKey(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void setIntegerForKey(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getIntegerForKeyDaily(String key, int def) {
        return isToday(key) ? getIntegerForKey(key, def) : def;
    }

    /** Adds to today's value; the first call of a day starts again from 0. */
    public static synchronized void addIntegerForKeyDaily(String key, int delta) {
        int value = getIntegerForKeyDaily(key, 0) + delta;
        prefs().edit().putInt(key, value).putInt(key + kDaySuffix, today()).apply();
    }

    public static long getLongForKey(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void setLongForKey(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /** Doubles are kept as their raw bits, so revenue sums come back exactly as written. */
    public static double getDoubleForKey(String key, double def) {
        SharedPreferences prefs = prefs();
        return prefs.contains(key) ? Double.longBitsToDouble(prefs.getLong(key, 0)) : def;
    }

    public static void setDoubleForKey(String key, double value) {
        prefs().edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public static String getStringForKey(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void setStringForKey(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
