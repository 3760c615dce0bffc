/*
 * Callback contract for ad and purchase events; ShellAdConfig passes empty strings for null
 * inputs, so the String parameters are never null.
 */
package com.melteno.yua.shell

interface ShellAdListener {

    fun onIapPurchased(purchase: Any?, details: Any?)

    fun onIapStartPurchase(sku: String, details: Any?)

    fun onRevenuePaid(adInfo: Any?)

    fun onAdImpression(adInfo: Any?, token: String)

    fun onAdRewarded(adInfo: Any?, token: String)

    fun onAdDidClick(adInfo: Any?, token: String)

    fun onAdDidDismiss(adInfo: Any?, token: String)

    fun onIabPurchaseFailed(sku: String, details: Any?, error: String)

}
