package com.melteno.game.bytedance

import android.content.Context
import com.ixnotia.admediation.common.DGAdUtils
import com.melteno.shell.bytedance.FeedbackHelper

/**
 * The feedback mail: the address is the manifest setting "feedback_email", the subject the app's
 * name and version, the body the feedback_email_content text.
 */
object FeedbackEmailProvider : FeedbackHelper.EmailContentProvider {

    override fun provideEmailInfo(context: Context): FeedbackHelper.EmailInfo {
        return FeedbackHelper.EmailInfo(
            DGAdUtils.getMetaData(context, "feedback_email") ?: "",
            context.getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME,
            context.getString(R.string.feedback_email_content)
        )
    }
}
