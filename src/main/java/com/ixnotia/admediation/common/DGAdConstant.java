/*
 * Shared constants: URL scheme names, placement keys, banner dimensions, a time span, a size limit
 * and a meta-data key name.
 */
package com.ixnotia.admediation.common;

public class DGAdConstant {
    public static final String INTENT_SCHEME = "intent";
    public static final String HTTP = "http";
    public static final String HTTPS = "https";
    public static final String BID_PAYLOAD = "bid_payload";
    public static final String NATIVE_BROWSER_PREFIX = "firefishnativebrowser";

    /**
     * All placement keys end in "_0"; the prefix tells the ad format apart.
     */
    public static final String PLACEMENT_INTERSTITIAL = "fullscreen_0";
    public static final String PLACEMENT_HALF_INTERSTITIAL = "halfscreen_0";
    public static final String PLACEMENT_REWARDEDVIDEO = "rewardedvideo_0";
    public static final String PLACEMENT_BANNER = "banner_0";
    public static final String PLACEMENT_BBANNER = "bbanner_0";
    public static final String PLACEMENT_HBANNER = "hbanner_0";
    public static final String PLACEMENT_NATIVE = "native_0";
    public static final String PLACEMENT_INNER = "inner_0";
    public static final String PLACEMENT_BOTTOM = "bottom_0";

    /**
     * Width and height are kept as a pair, 320 by 50 here and 300 by 250 below.
     */
    public static final int BANNER_WIDTH = 320;
    public static final int BANNER_HEIGHT = 50;

    public static final int BBANNER_WIDTH = 300;
    public static final int BBANNER_HEIGHT = 250;

    /**
     * 10 * 1000 = 10000 milliseconds.
     */
    public static final int TEN_SECONDS_MILLIS = 10 * 1000;
    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes.
     */
    public static final int TEN_MB = 1024 * 1024 * 10;

    public static final String META_DATA_ADMOB_ADAPTIVE_ON = "com.melteno.ecpm.banner.admob.adaptive.on";
}
