/*
 * Robolectric checks of two dialogs. ReConnectUtils shows its reconnect dialog when told the
 * network is disconnected and dismisses it on a connected status. PermissionsDialog passes the
 * clicked button's label to its item click listener. Network states are fed straight into
 * onNetworkStatusDidChange as shadow NetworkInfo objects.
 */
package com.melteno.shell

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixnotia.android.PermissionsDialog
import com.melteno.sdk.ReConnectUtils
import com.melteno.shell.bytedance.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class ReconnectAndPermissionsDialogTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * A Wi-Fi NetworkInfo with subtype 0, marked available, in the given state; the leading null
     * is the detailed-state argument.
     */
    private fun info(state: NetworkInfo.State) = ShadowNetworkInfo.newInstance(
        null, ConnectivityManager.TYPE_WIFI, 0, true, state
    )

    @Test
    fun reconnectDialogShowsWhileOfflineAndGoesOnceConnected() {
        val utils = ReConnectUtils.getInstance()
        utils.init(activity)
        utils.onNetworkStatusDidChange(info(NetworkInfo.State.DISCONNECTED))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        utils.onNetworkStatusDidChange(info(NetworkInfo.State.CONNECTED))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun permissionsDialogReportsThePressedButtonByItsLabel() {
        val pressed = ArrayList<String>()
        val dialog = PermissionsDialog.getInstance(activity).setOnItemClickListener { pressed.add(it) }
        dialog.show()
        val cancel = dialog.findViewById<TextView>(R.id.tv_cancel)!!
        cancel.performClick()
        // The listener receives the label text itself, so comparing with the cancel view's own
        // text keeps the test independent of the string resource's value.
        assertEquals(listOf(cancel.text.toString()), pressed)
    }
}
