/*
 * Lists the ad formats, each pairing a single-bit value with the lowercase name used in text;
 * parse turns a number back into a format, and the predicates sort formats into full-screen,
 * rewarded and banner kinds.
 */
package com.ixnotia.admediation.type;

public enum DGAdType {
    Unknown(0, "unknown"),
    /**
     * Each format is one distinct bit, from 1 up to 256, and Unknown is 0.
     */
    Banner(1 << 0, "banner"),
    Hbanner(1 << 1, "hbanner"),
    Bbanner(1 << 2, "bbanner"),
    Interstitial(1 << 3, "fullscreen"),
    RewardedVideo(1 << 4, "rewardedvideo"),
    Native(1 << 5, "native"),
    Splash(1 << 6, "splash"),
    Bottom(1 << 7, "bottom"),
    Inner(1 << 8, "inner");

    private final long mValue;

    private DGAdType(long value, String typeName) {
        mValue = value;
        this.typeName = typeName;
    }

    private final String typeName;

    public String getTypeName() {
        return typeName;
    }

    public long getValue() {
        return mValue;
    }

    /**
     * Matches an exact single value only, so parse(8) gives Interstitial, while a combined mask
     * such as 3 (Banner plus Hbanner), or any number not listed, gives Unknown.
     */
    public static DGAdType parse(long value) {
        for (DGAdType t : DGAdType.values()) {
            if (t.getValue() == value) {
                return t;
            }
        }
        return DGAdType.Unknown;
    }

    public boolean isFullScreenAd() {
        return this == Interstitial || this.isRewardedAd();
    }

    /**
     * The exact complement of isFullScreenAd, so Unknown and every banner-like type return true.
     */
    public boolean disabledByNoAd() {
        return this != Interstitial && !this.isRewardedAd();
    }

    public boolean isRewardedAd() {
        return this == RewardedVideo;
    }

    public boolean isBanner() {
        return this == Banner || this == Hbanner || this == Bbanner;
    }
}
