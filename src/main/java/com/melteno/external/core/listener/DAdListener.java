package com.melteno.external.core.listener;

public interface DAdListener {

    /**
     * Each callback receives the scene the ad event belongs to.
     */
    void onAdShown(String sceneId);

    void onAdError(String sceneId);

    void onAdHided(String sceneId);

}
