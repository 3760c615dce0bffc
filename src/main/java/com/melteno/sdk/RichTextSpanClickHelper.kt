package com.melteno.sdk

import android.graphics.Color
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.widget.TextView

object RichTextSpanClickHelper {

    /**
     * Makes the ClickableSpans of the text shown in [textView] answer taps. Binding again is
     * harmless: the movement method reads the spans of whatever text the view holds.
     */
    @JvmStatic
    fun bindTo(textView: TextView, @Suppress("UNUSED_PARAMETER") text: Spannable) {
        textView.highlightColor = Color.TRANSPARENT
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
