/*
 * newIntent puts the heading, the question and the answer URL into extras. onCreate shows the
 * heading in the toolbar and the question as text, and loads the answer URL into a WebView.
 */
package com.zenlenix.hcs.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.zenlenix.hcs.release.R
import injection.BaseActivity

/**
 * One FAQ answer: the section heading as the title, the question, and the answer page loaded from
 * its URL.
 */
class FAQGuideActivity : BaseActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq_guide)
        // A missing heading leaves the title empty instead of failing.
        setToolbarTitle(intent.getStringExtra(EXT_HEADING) ?: "")
        findViewById<TextView>(R.id.tvFaqGuideQuestion).text = intent.getStringExtra(EXT_QUESTION)

        findViewById<WebView>(R.id.wvFaqGuideAnswer).apply {
            // With a plain WebViewClient, links in the answer page load inside this WebView
            // instead of handing off to another app.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            // Without a URL, nothing is loaded and the WebView stays blank.
            intent.getStringExtra(EXT_ANSWER_URL)?.let { loadUrl(it) }
        }
    }

    companion object {
        private const val EXT_HEADING = "EXT_HEADING"
        private const val EXT_QUESTION = "EXT_QUESTION"
        private const val EXT_ANSWER_URL = "EXT_ANSWER_URL"

        /**
         * All three values must be non-null here, while onCreate still copes with any of them
         * being absent.
         */
        fun newIntent(context: Context, heading: String, question: String, answerUrl: String): Intent =
            Intent(context, FAQGuideActivity::class.java)
                .putExtra(EXT_HEADING, heading)
                .putExtra(EXT_QUESTION, question)
                .putExtra(EXT_ANSWER_URL, answerUrl)
    }
}
