/*
 * Makes two purchases of the same SKU with different order ids through UnitySta's start and
 * purchase hooks. It then reads the ThinkingData log for recharge_success events to check that
 * both are tracked, that only the first is flagged as first pay, and that each carries the price
 * in units rather than micros.
 */
package com.melteno.host

import com.zenbevio.melteno.UnitySta
import com.zenbevio.melteno.iap.IUnityPurchase
import com.zenbevio.melteno.iap.IUnitySkuDetails
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLog
import stubserver.StubServer

@RunWith(AppHostRunner::class)
class PurchaseTrackingTest {

    private val details = object : IUnitySkuDetails {
        // 6,990,000 micros is 6.99 in the currency's units, the pay_amount the test counts.
        override fun getPriceAmountMicros() = 6_990_000L
        override fun getPriceCurrencyCode() = "CNY"
    }

    private fun purchase(order: String) = object : IUnityPurchase {
        override fun getOrderId() = order
        override fun getSku() = "coins_100"
    }

    @Test
    fun purchasesAreTrackedAndOnlyTheFirstCountsAsFirstPay() {
        StubServer.start()
        try {
            val host = AppHost()
            host.startGame()
            for (order in listOf("order-1", "order-2")) {
                UnitySta.onIapStartPurchase("coins_100", details)
                UnitySta.onIapPurchaseEvent(purchase(order), details)
            }
            // A local function, so the log is read again on each poll. The await result is not
            // asserted; the two-element list comparison below checks the count.
            fun successes() = ShadowLog.getLogsForTag("ThinkingData").map { it.msg }.filter { it.contains("track recharge_success") }
            host.await { successes().size == 2 }
            val successes = successes()
            assertEquals(listOf(true, false), successes.map { it.contains("\"is_first_pay\":true") })
            assertEquals(2, successes.count { it.contains("\"pay_amount\":6.99") })
        } finally {
            StubServer.stop()
        }
    }
}
