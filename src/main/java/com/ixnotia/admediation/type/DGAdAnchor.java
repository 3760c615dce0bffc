package com.ixnotia.admediation.type;

/**
 * Horizontal anchor of a banner inside the ad layer.
 */
public enum DGAdAnchor {
    Left,
    Center,
    Right
}
