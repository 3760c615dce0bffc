/*
 * Checks that an OAID supplied by the Solar source notifies a registered change listener exactly
 * once. It also requires that value to be what getOAID returns for the order MSA, ByteDance,
 * Solar, UUID. Finally the value must be stored under Solar_oaid in the oaid_config preferences.
 */
package com.melteno.shell.bytedance

import android.content.Context
import com.melteno.shell.bytedance.OAIdHelper.OAID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OAIdHelperTest {
    @Test
    fun solarOaidIsKeptAndHandedOut() {
        val app = RuntimeEnvironment.getApplication()
        var changes = 0
        OAIdHelper.init(app)
        OAIdHelper.addOAIDChangedListener(object : OAIdHelper.OnOAIDChangedListener {
            override fun onOAIDChanged() {
                changes++
            }
        })

        OAID.Solar.update("solar-oaid")

        assertEquals(1, changes)
        assertEquals("solar-oaid", OAIdHelper.getOAID(OAID.MSA, OAID.ByteDance, OAID.Solar, OAID.UUID))
        val stored = app.getSharedPreferences("oaid_config", Context.MODE_PRIVATE).getString("Solar_oaid", null)
        assertEquals("solar-oaid", stored)
    }
}
