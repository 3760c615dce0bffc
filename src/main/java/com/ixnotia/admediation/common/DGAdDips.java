/*
 * Converts between dips and pixels with the display density of the given context's resources;
 * screen sizes come back as whole dips.
 */
package com.ixnotia.admediation.common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Conversions between dips and pixels.
 */
public class DGAdDips {
    /**
     * With a density of 2.0, 10 dips become 20.0 pixels.
     */
    public static float asFloatPixels(float dips, Context context) {
        return dips * context.getResources().getDisplayMetrics().density;
    }

    public static int screenWidthAsIntDips(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The cast truncates, so 1080 pixels at a density of 2.75 is 392.7 dips, returned as 392.
        return (int) (metrics.widthPixels / metrics.density);
    }

    public static int screenHeightAsIntDips(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.heightPixels / metrics.density);
    }
}
