package com.ixnotia.admediation.nap;

/**
 * Rectangle of the inner native ad: its left, top, right and bottom edges as fractions of the ad
 * layer (InnerAdContainer.changeAdWeight).
 */
public class DGAdInnerConfig {

    private static float[] sContainerBounds = new float[4];

    public static void setContainerBounds(float left, float top, float right, float bottom) {
        sContainerBounds = new float[]{left, top, right, bottom};
    }

    public static float[] getContainerBounds() {
        return sContainerBounds;
    }
}
