/*
 * Sends ad and in-app-purchase events to every ShellAdListener, both those registered at runtime
 * and those discovered through ClassFinder and instantiated on the first dispatch. Each public
 * event goes through invokeAdListener, which runs the one-time initImpl before iterating. Null
 * strings are replaced with empty ones to match the listener's non-null parameters.
 */
package com.melteno.yua.shell

import com.lollipop.finder.ClassFinder
import com.lollipop.finder.ClassVolunteer

object ShellAdConfig: BasicConfig() {

    /**
     * Set after the first discovery attempt even if that attempt threw, so discovery is never
     * retried.
     */
    private var isInit = false

    /**
     * Shared by manual registration and discovery, so listeners registered before the first event
     * come first and discovered ones are appended after them.
     */
    private val adListenerList = ArrayList<ShellAdListener>()

    private fun findAdListenerClass(): ClassVolunteer<ShellAdListener>
            = ClassFinder.find(ShellAdListener::class.java)


    @JvmStatic
    fun registerAdListener(listener: ShellAdListener) {
        adListenerList.add(listener)
    }

    @JvmStatic
    fun unregisterAdListener(listener: ShellAdListener) {
        adListenerList.remove(listener)
    }

    private fun initImpl() {
        if (isInit) {
            return
        }

        try {
            saveVolunteer(findAdListenerClass(), adListenerList)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
        isInit = true
    }


    private fun findAdListener(): List<ShellAdListener> {
        initImpl()
        return adListenerList
    }

    /**
     * Ad事件
     */

    private fun invokeAdListener(callback:(ShellAdListener) -> Unit) {
        // An exception from one listener is printed and does not stop delivery to the remaining
        // listeners.
        findAdListener().forEach {
            try {
                callback(it)
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun onAdImpression(adInfo: Any, token: String?) {
        invokeAdListener { it.onAdImpression(adInfo, token ?: "") }
    }

    @JvmStatic
    fun onAdRewarded(adInfo: Any?, token: String?) {
        invokeAdListener { it.onAdRewarded(adInfo, token ?: "") }
    }

    @JvmStatic
    fun onAdDidClick(adInfo: Any?, token: String?) {
        invokeAdListener { it.onAdDidClick(adInfo, token ?: "") }
    }

    @JvmStatic
    fun onAdDidDismiss(adInfo: Any?, token: String?) {
        invokeAdListener { it.onAdDidDismiss(adInfo, token ?: "") }
    }

    /**
     * IAP 事件
     */
    @JvmStatic
    fun onIapStartPurchase(sku: String?, details: Any?) {
        invokeAdListener { it.onIapStartPurchase(sku ?: "", details) }
    }

    @JvmStatic
    fun onIapPurchased(purchase: Any?, details: Any?) {
        invokeAdListener { it.onIapPurchased(purchase, details) }
    }

    @JvmStatic
    fun onIabPurchaseFailed(sku: String?, details: Any?, error: String?) {
        // sku and error default to empty strings, while details is passed on as given, even when
        // null.
        invokeAdListener { it.onIabPurchaseFailed(sku ?: "", details, error ?: "") }
    }

    @JvmStatic
    fun onRevenuePaid(adInfo: Any?) {
        invokeAdListener { it.onRevenuePaid(adInfo) }
    }

}
