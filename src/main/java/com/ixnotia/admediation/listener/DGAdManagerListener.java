package com.ixnotia.admediation.listener;

/**
 * The manager's listener: every placement event, plus the end of the ad system's start.
 */
public interface DGAdManagerListener extends DGAdPlacementListener {
    void onAdInitSuccess();
}
