/*
 * Opens the user's email app with the address, subject and body already filled in. A bound
 * EmailContentProvider supplies these on each call, and the default fields are the fallback.
 */
package com.melteno.shell.bytedance

import android.content.Context
import android.content.Intent
import android.net.Uri

object FeedbackHelper {
    interface EmailContentProvider {
        fun provideEmailInfo(context: Context): EmailInfo?
    }

    class EmailInfo(val address: String, val title: String, val content: String)

    var defaultEmail: String = ""
    var defaultTitle: String = ""
    var defaultContent: String = ""
    private var emailContentProvider: EmailContentProvider? = null

    fun bindEmailContentProvider(provider: EmailContentProvider) {
        emailContentProvider = provider
    }

    fun feedbackByEmail(context: Context, address: String, title: String, content: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:$address")
        intent.putExtra(Intent.EXTRA_SUBJECT, title) // 标题
        intent.putExtra(Intent.EXTRA_TEXT, content) // 内容
        // ACTION_SENDTO with a mailto: URI only matches email clients. When none resolves, nothing
        // happens and no error is raised.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    fun feedbackByEmail(context: Context) {
        val info = emailContentProvider?.provideEmailInfo(context)
        // EmailInfo fields are non-null, so a non-null info replaces all three defaults. The
        // defaults are used only when no provider is bound or it returns null.
        val email = info?.address ?: defaultEmail
        val title = info?.title ?: defaultTitle
        val content = info?.content ?: defaultContent
        feedbackByEmail(context, email, title, content)
    }
}
