/*
 * Builds a LaunchMaskHelper before setting its enabled flag and mask layout, then attaches it to
 * an activity. This checks that the layout set afterwards is the one used, with the mask as the
 * last child of the content view. notifyGameReady, followed by idling the main looper, must take
 * the mask off again.
 */
package com.melteno.shell

import android.os.Looper
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.melteno.sdk.LaunchMaskHelper
import com.melteno.shell.bytedance.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchMaskTest {

    @Test
    fun layoutSetAfterTheHelperIsBuiltMasksTheGameUntilItIsReady() {
        // Built first, as GameActivityDelegate builds it before Application.onCreate sets the layout.
        val helper = LaunchMaskHelper()
        LaunchMaskHelper.enabled = true
        LaunchMaskHelper.DEFAULT_MASK_LAYOUT = R.layout.load_view
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        helper.onCreate(activity)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // The mask sits on top of the activity's content, so it is taken as the last child.
        val mask = content.getChildAt(content.childCount - 1)
        assertTrue(mask is ConstraintLayout)

        LaunchMaskHelper.notifyGameReady()
        // The mask is checked only after the main looper is idled, so any removal posted to it has
        // run.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(mask.parent)
    }
}
