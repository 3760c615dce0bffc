package com.ixnotia.admediation.type;

/**
 * Price grade of a filled ad; Default until an ad is built from network info.
 */
public enum DGAdCacheGroupGrade {
    Default,
    Low,
    Middle,
    High
}
