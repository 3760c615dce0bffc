/*
 * Opens the feedback, privacy, store and user policy pages the game asks for; the feedback,
 * privacy and user policy methods return without doing anything when Utils.getActivity returns
 * null.
 */
package com.melteno.shell.bytedance

import com.cocos2d.melteno.template.Utils
import com.melteno.external.core.i.IDIntent
import com.melteno.yua.debug.DToast
import com.ixnotia.admediation.common.DGAdUtils
import com.ixnotia.android.WebActivity

object DIntentDelegate : DapDelegate(), IDIntent {
    override fun openFeedback() {
        log.i("openFeedback")
        val activity = Utils.getActivity() ?: return
        FeedbackHelper.feedbackByEmail(activity)
    }

    override fun openPrivacy() {
        log.i("openPrivacy")
        val activity = Utils.getActivity() ?: return
        // The TAP privacy page opens when this flag is true; if the flag is absent, the default
        // false opens the standard page.
        if (DGAdUtils.getMetaDataBoolean(activity, "PrivacyPolicy_IS_TAP", false)) {
            WebActivity.startByType(activity, WebActivity.PageType.PRIVACY_POLICY_TAP)
        } else {
            WebActivity.startByType(activity, WebActivity.PageType.PRIVACY_POLICY)
        }
    }

    override fun openStore() {
        log.i("openStore")
        DToast.show("DIntentDelegate.openStore")
    }

    override fun openUserPolicy() {
        log.i("openUserPolicy")
        val activity = Utils.getActivity() ?: return
        WebActivity.startByType(activity, WebActivity.PageType.USER_AGREEMENT)
    }
}
