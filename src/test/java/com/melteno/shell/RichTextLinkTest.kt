/*
 * Checks that RichTextSpanClickHelper.bindTo makes a TextView run a ClickableSpan's onClick when a
 * touch down and up land on the span's characters. The view is measured and laid out at a fixed
 * 1000x200 so its Layout exists. The tap point is computed from that layout instead of being fixed
 * pixels.
 */
package com.melteno.shell

import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melteno.sdk.RichTextSpanClickHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
// Native graphics: the legacy text layout has no real glyph widths to place a tap on the link.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RichTextLinkTest {

    @Test
    fun tapOnALinkSpanRunsItsClick() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val clicks = ArrayList<String>()
        val text = SpannableStringBuilder("read 《隐私政策》 now")
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) { clicks.add("privacy") }
        }, 5, 11, 0)
        val view = TextView(activity)
        view.text = text
        RichTextSpanClickHelper.bindTo(view, text)
        activity.setContentView(view)
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1000, 200)

        // Offset 7 is the third character inside the span, so x falls within the link; adding the
        // total padding turns layout coordinates into view coordinates.
        val x = view.layout.getPrimaryHorizontal(7) + view.totalPaddingLeft
        val y = view.layout.getLineBaseline(0).toFloat() - 1 + view.totalPaddingTop
        val time = SystemClock.uptimeMillis()
        // Both events share the same down time, and the up comes 10 ms later, making a short tap
        // at one point.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0))
        assertEquals(listOf("privacy"), clicks)
    }
}
