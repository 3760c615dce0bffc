/*
 * Checks that DGAdUtils reads application meta-data as text whatever type the Bundle holds, and
 * reads booleans both with and without a default.
 */
package com.ixnotia.admediation.common

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DGAdUtilsTest {

    @Test
    fun metaDataOfAnyTypeIsReadAsText() {
        val app = RuntimeEnvironment.getApplication()
        // The manifest gives numeric-looking values as Integer and true/false as Boolean.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply {
                // One Integer, one String and one Boolean entry.
                putInt("RANGER_APPID", 224466)
                putString("UMENG_CHANNEL", "toutiao")
                putBoolean("com.melteno.dcb.interstitial.on", true)
            }
        // An Integer comes back as its decimal text.
        assertEquals("224466", DGAdUtils.getMetaData(app, "RANGER_APPID"))
        assertEquals("toutiao", DGAdUtils.getMetaData(app, "UMENG_CHANNEL"))
        assertTrue(DGAdUtils.getMetaDataBoolean(app, "com.melteno.dcb.interstitial.on"))
        // A key that is not present gives null.
        assertNull(DGAdUtils.getMetaData(app, "UMENG_APPKEY"))
        // A missing boolean key gives back the default passed in.
        assertTrue(DGAdUtils.getMetaDataBoolean(app, "com.melteno.adjust.AutoLogRevenueEnabled", true))
    }
}
