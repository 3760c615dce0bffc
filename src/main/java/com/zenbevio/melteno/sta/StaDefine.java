package com.zenbevio.melteno.sta;

/**
 * Switches of the Buy* statistics. X events ("x…") count on the first day played, Y events on the
 * second, A events ("a…", week1_revenue) in the first week after install.
 */
public class StaDefine {
    private static boolean eventXOn = false;
    private static boolean eventYOn = false;
    private static boolean eventAOn = false;
    private static boolean countryCodeSuccess = false;
    private static boolean s3RequestSuccess = false;

    /**
     * @param installDay the day since install, 1 on the install day
     * @param totalDays  the number of days played
     */
    public static void updateEventSwitch(int installDay, int totalDays) {
        eventXOn = totalDays == 1;
        eventYOn = totalDays == 2;
        eventAOn = installDay <= 7;
    }

    public static boolean isEventXOn() {
        return eventXOn;
    }

    public static boolean isEventYOn() {
        return eventYOn;
    }

    public static boolean isEventAOn() {
        return eventAOn;
    }

    public static void setCountryCodeSuccess(boolean success) {
        countryCodeSuccess = success;
    }

    public static boolean isCountryCodeSuccess() {
        return countryCodeSuccess;
    }

    /** Set once the top-revenue table is at hand, downloaded or from the cache. */
    public static void setS3RequestSuccess(boolean success) {
        s3RequestSuccess = success;
    }

    public static boolean isS3RequestSuccess() {
        return s3RequestSuccess;
    }
}
