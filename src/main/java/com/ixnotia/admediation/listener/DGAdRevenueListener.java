/*
 * Single callback for the revenue paid on an ad unit.
 */
package com.ixnotia.admediation.listener;

import com.ixnotia.admediation.DGAdInfo;

public interface DGAdRevenueListener {
    void onAdRevenuePaid(DGAdInfo adInfo);
}
