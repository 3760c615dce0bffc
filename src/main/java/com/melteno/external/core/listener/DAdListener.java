package com.melteno.external.core.listener;

public interface DAdListener {

    /**
     * Each callback receives the placement the ad event belongs to.
     */
    void onAdShown(String placement);

    void onAdError(String placement);

    void onAdHided(String placement);

}
