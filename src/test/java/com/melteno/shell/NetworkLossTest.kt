/*
 * Robolectric checks of NetworkUeDelegate when the active network has no NET_CAPABILITY_VALIDATED.
 * The first test binds the delegate, which then shows a dialog and reports false to the callback.
 * After VALIDATED is added and the dialog's refresh button is clicked, the dialog closes and true
 * is reported. The second test finishes the activity while that disconnected state holds and then
 * drives it through destroy. It requires the network callback to be gone after the finish, with no
 * second unregistration logged at destroy. Both tests idle the main looper so that posted work
 * runs before each assert.
 */
package com.melteno.shell

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.melteno.shell.bytedance.NetworkUeDelegate
import com.melteno.shell.bytedance.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class NetworkLossTest {

    @Test
    fun unvalidatedNetworkShowsTheDialogUntilRefreshFindsItBack() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val manager = activity.getSystemService(ConnectivityManager::class.java)!!
        // A fresh shadow capabilities object has no capabilities set, so VALIDATED is absent when
        // the delegate first checks.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
        val reports = ArrayList<Boolean>()
        NetworkUeDelegate.bind(activity, object : NetworkUeDelegate.OnNetworkChangedCallback {
            override fun onNetworkChanged(activity: Activity, connect: Boolean) { reports.add(connect) }
        })
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Only the last report is checked, so the delegate may report more than once while
        // binding.
        assertEquals(false, reports.last())

        // The capability is added to the same caps instance handed to the shadow manager above,
        // before the click, so the refresh sees a validated network.
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        dialog.findViewById<View>(R.id.refreshButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals(true, reports.last())
    }

    @Test
    fun aDisconnectWhileFinishingAndTheDestroyThatFollowsUnregisterOnce() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val manager = controller.get().getSystemService(ConnectivityManager::class.java)!!
        // With strict unregistration on, the shadow treats unregistering a callback that is no
        // longer registered as an error, so a second unregister would surface here.
        shadowOf(manager).setStrictUnregistration(true)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, ShadowNetworkCapabilities.newInstance())
        NetworkUeDelegate.bind(controller.get(), object : NetworkUeDelegate.OnNetworkChangedCallback {
            override fun onNetworkChanged(activity: Activity, connect: Boolean) {}
        })
        // The finish comes while the network is unvalidated, so both the delegate's own handling
        // and the later destroy can reach the unregister path; after idling, no callback may
        // remain.
        controller.get().finish()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(manager).networkCallbacks.isEmpty())

        // Destroy must not unregister a second time; the log is searched for the shadow's
        // complaint.
        controller.pause().stop().destroy()
        assertFalse(ShadowLog.getLogsForTag("ShadowConnectivityManager").any { it.msg.contains("already unregistered") })
    }
}
