package com.ixnotia.admediation.nap;

/**
 * Height of the bottom native ad, as a fraction of the ad layer's height.
 */
public class DGAdBottomConfig {

    private static float sContainerHeight;

    public static void setContainerHeight(float height) {
        sContainerHeight = height;
    }

    public static float getContainerHeight() {
        return sContainerHeight;
    }
}
