package com.zenbevio.melteno.iap;

/** A completed purchase, handed in by the game's purchase code. */
public interface IUnityPurchase {
    String getOrderId();

    String getSku();
}
