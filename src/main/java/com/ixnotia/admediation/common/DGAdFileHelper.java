package com.ixnotia.admediation.common;

import android.content.Context;

import com.melteno.common.util.FileUtil;

import java.io.IOException;

/**
 * Reads text files shipped in the app's assets.
 */
public class DGAdFileHelper {
    /** The asset's text in UTF-8, or null when it is missing or unreadable. */
    public static String readAssetFileData(Context context, String assetPath) {
        try {
            return FileUtil.readText(context.getAssets().open(assetPath));
        } catch (IOException e) {
            return null;
        }
    }
}
