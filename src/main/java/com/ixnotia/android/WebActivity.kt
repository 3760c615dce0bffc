/*
 * Full-screen page viewer for policy and agreement pages. startByType puts the page type's name
 * into the intent. onCreate reads it back, sets the matching title and loads the HTML file from
 * the app's assets into a WebView. A progress bar tracks the load, and the back view closes the
 * activity.
 */
package com.ixnotia.android

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.melteno.shell.bytedance.R
import com.melteno.shell.bytedance.databinding.ActivityWebBinding

/**
 * Shows a policy page. The pages ship with the app, under assets/web/.
 */
class WebActivity : AppCompatActivity() {

    /**
     * Each type pairs a title string resource with a file name under assets/web/. Both privacy
     * types share one title.
     */
    enum class PageType(val titleId: Int, val page: String) {
        PRIVACY_POLICY(R.string.title_privacy_policy, "privacy_policy.html"),
        PRIVACY_POLICY_TAP(R.string.title_privacy_policy, "privacy_policy_tap.html"),
        USER_AGREEMENT(R.string.title_user_agreement, "user_agreement.html"),
    }

    companion object {
        private const val EXTRA_PAGE_TYPE = "page_type"

        @JvmStatic
        fun startByType(activity: Activity, type: PageType) {
            // The enum's name is sent so that valueOf can restore it in onCreate.
            activity.startActivity(
                Intent(activity, WebActivity::class.java).putExtra(EXTRA_PAGE_TYPE, type.name)
            )
        }
    }

    private val binding by lazy { ActivityWebBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // A missing extra falls back to PRIVACY_POLICY. A name that matches no constant makes
        // valueOf throw.
        val type = PageType.valueOf(intent.getStringExtra(EXTRA_PAGE_TYPE) ?: PageType.PRIVACY_POLICY.name)
        binding.titleView.setText(type.titleId)
        binding.backView.setOnClickListener { finish() }
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                binding.progressBar.progress = newProgress
                // The bar shows while loading and goes away once progress reaches 100.
                binding.progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }
        binding.webView.loadUrl("file:///android_asset/web/${type.page}")
    }
}
