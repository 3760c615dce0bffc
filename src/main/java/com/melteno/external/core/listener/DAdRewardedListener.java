package com.melteno.external.core.listener;

public interface DAdRewardedListener {

    /**
     * Called with the scene whose rewarded ad granted its reward.
     */
    void onAdRewarded(String sceneId);

}
