package com.melteno.external.core.listener;

public interface DAdRewardedListener {

    /**
     * Called with the placement whose rewarded ad granted its reward.
     */
    void onAdRewarded(String placement);

}
