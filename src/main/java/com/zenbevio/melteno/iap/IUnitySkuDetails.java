package com.zenbevio.melteno.iap;

/** A product's store details, handed in by the game's purchase code. */
public interface IUnitySkuDetails {
    long getPriceAmountMicros();

    String getPriceCurrencyCode();
}
