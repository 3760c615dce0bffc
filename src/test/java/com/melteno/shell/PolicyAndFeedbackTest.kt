/*
 * Robolectric checks for two flows. In the first, WebActivity opened by type shows the user
 * agreement title and loads the page bundled in assets. In the second, FeedbackHelper, once given
 * FeedbackEmailProvider, starts a mailto intent with address, subject and body. Started activities
 * are caught through the shadow activity's nextStartedActivity. The WebActivity is then built from
 * that very intent, so it runs with exactly the extras startByType put in.
 */
package com.melteno.shell

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixnotia.android.WebActivity
import com.melteno.game.bytedance.FeedbackEmailProvider
import com.melteno.shell.bytedance.FeedbackHelper
import com.melteno.shell.bytedance.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PolicyAndFeedbackTest {

    /**
     * JUnit makes a new test-class instance for each test, so each test gets its own freshly
     * set-up activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun userAgreementShowsItsBundledPage() {
        WebActivity.startByType(activity, WebActivity.PageType.USER_AGREEMENT)
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(web.getString(R.string.title_user_agreement), web.findViewById<TextView>(R.id.titleView)!!.text)
        assertEquals("file:///android_asset/web/user_agreement.html", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // Opening the asset proves the page file is packaged, not only that its URL was loaded;
        // open throws if the file is missing.
        web.assets.open("web/user_agreement.html").close()
    }

    @Test
    fun feedbackSendsAMailWithAddressSubjectAndBody() {
        val mailApp = ComponentName("mail.app", "mail.app.Compose")
        // Registering a component with a SENDTO mailto filter gives the mail intent something to
        // resolve to in the shadow package manager.
        shadowOf(activity.packageManager).addActivityIfNotPresent(mailApp)
        shadowOf(activity.packageManager).addIntentFilterForActivity(mailApp, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        FeedbackHelper.bindEmailContentProvider(FeedbackEmailProvider)
        FeedbackHelper.feedbackByEmail(activity)
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals("mailto:support@game-studio.example", mail.dataString)
        // The expected subject is the game's app name, a space, then the version string 1.0.5.
        assertEquals(activity.getString(com.melteno.game.bytedance.R.string.app_name) + " 1.0.5", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(activity.getString(com.melteno.game.bytedance.R.string.feedback_email_content), mail.getStringExtra(Intent.EXTRA_TEXT))
    }
}
