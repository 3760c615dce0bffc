/*
 * Stores and reads an A/B test group code, plus the build number it came with, in UserPrefs under
 * one lock. The values come from attribution strings or from the remote config key. parseABCode
 * and parseBuildCode scan a string array for an "abtest_a" or "abtest_b" marker. setABCode writes
 * the pair only once, while updateCode overwrites it and reports the code through UnityAdjust.
 */
package com.zenbevio.melteno;

import android.text.TextUtils;

import com.melteno.yua.debug.DToast;

public class ABTest {

    public static final String kRemoteABCode = "ab_code";
    private static final String prefsABCode = "ABTest_ab_code";
    private static final String abtest_a = "abtest_a";
    private static final String abtest_b = "abtest_b";
    private static final String prefsABVersionCode = "ABTest_ab_build";

    public static void onAppOpen() {
    }

    /**
     * Returns 1 for group A, 2 for group B, and 0 when no entry holds a marker. The first
     * non-empty entry containing either marker decides, matching ignores case, and A wins when one
     * string holds both.
     */
    public static int parseABCode(String[] adjustAttrs) {
        for (int i = 0; i < adjustAttrs.length; i++) {
            if (!TextUtils.isEmpty(adjustAttrs[i])) {
                String value = adjustAttrs[i].toLowerCase();
                if (value.contains(abtest_a)) {
                    return 1;
                } else if (value.contains(abtest_b)) {
                    return 2;
                }
            }
        }
        return 0;
    }

    /**
     * Reads the decimal digits directly after the first marker found, as in parseABCode. For
     * example, "x_ABTest_b42y" lowercases to "x_abtest_b42y", the B marker is found at 2, reading
     * starts at 10, and 42 is returned. A marker with no digits after it gives 0.
     */
    public static int parseBuildCode(String[] adjustAttrs) {
        for (int i = 0; i < adjustAttrs.length; i++) {
            if (!TextUtils.isEmpty(adjustAttrs[i])) {
                String value = adjustAttrs[i].toLowerCase();
                int idx = value.indexOf(abtest_a);
                if (idx < 0) {
                    idx = value.indexOf(abtest_b);
                }
                if (idx >= 0) {
                    // Both markers are eight characters long, so adding the A length also steps
                    // past a B marker.
                    idx += abtest_a.length();
                    int result = 0;
                    while (idx < value.length()) {
                        char ch = value.charAt(idx);
                        if (Character.isDigit(ch)) {
                            result = result * 10 + Character.digit(ch, 10);
                        } else {
                            break;
                        }
                        ++idx;
                    }
                    return result;
                }
            }
        }
        return 0;
    }

    /**
     * Guards every read and write of the two preference keys, so the check-then-write in
     * updateCode and setABCode is not interleaved with another thread.
     */
    public static final Object sLock = new Object();

    public static boolean isUndefined() {
        synchronized (sLock) {
            return !UserPrefs.contains(prefsABCode);
        }
    }

    public static int getCode() {
        synchronized (sLock) {
            return UserPrefs.getIntegerForKey(prefsABCode, 0);
        }
    }

    public static int getVersionCode() {
        synchronized (sLock) {
            return UserPrefs.getIntegerForKey(prefsABVersionCode, 0);
        }
    }

    public static int  getRemoteCode() {
        return (int) RemoteConfig.getLong(kRemoteABCode);
    }

    /**
     * Each value is written only when it is absent or different, but the event and toast are sent
     * on every call, even when nothing changed.
     */
    public static void updateCode(int code, int buildNumber) {
        synchronized (sLock) {
            if (!UserPrefs.contains(prefsABCode) || UserPrefs.getIntegerForKey(prefsABCode, 0) != code) {
                UserPrefs.setIntegerForKey(prefsABCode, code);
            }

            if (!UserPrefs.contains(prefsABVersionCode) || UserPrefs.getIntegerForKey(prefsABVersionCode, 0) != buildNumber) {
                UserPrefs.setIntegerForKey(prefsABVersionCode, buildNumber);
            }
            UnityAdjust.onEventABTest(code);
            DToast.show("更新 ab_code=" + code + ";ab_build=" + buildNumber);
        }
    }

    /**
     * The first assignment wins: once a code is stored, later calls leave both keys untouched,
     * unlike updateCode.
     */
    public static void setABCode(int code, int buildNumber) {
        synchronized (sLock) {
            if (!UserPrefs.contains(prefsABCode)) {
                UserPrefs.setIntegerForKey(prefsABCode, code);
                UserPrefs.setIntegerForKey(prefsABVersionCode, buildNumber);
                DToast.show("初始化 ab_code=" + code + ";ab_build=" + buildNumber);
            }
        }
    }


}
