/*
 * Callback interface that receives the banner's new height after a size change.
 */
package com.melteno.external.core.listener;

public interface DAdBannerSizeListener {

    void onAdBannerSizeChanged(int height);

}
