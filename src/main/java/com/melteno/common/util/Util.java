package com.melteno.common.util;

import com.ixnotia.admediation.common.DGAdUtils;
import com.melteno.common.AppContext;

public class Util {
    /** The application's meta-data value as text, or null when absent. */
    public static String getMetaData(String key) {
        return DGAdUtils.getMetaData(AppContext.getInstance().getContext(), key);
    }
}
