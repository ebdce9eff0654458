/*
 * Shows a screen whose content depends on the title extra. Promotion and QR-scan titles load the
 * URL extra into an embedded web view, while other titles only set up the header text. In every
 * case a non-empty URL extra is also passed to PdfLoadTask, which opens it on a background thread
 * and hands the stream to the PDF view on the main thread. SSL errors in the web view open a
 * confirm dialog whose buttons proceed or cancel the pending load. The companion keeps the most
 * recently created activity and builds the launch intent from title, caption and URL.
 */
package com.zenlenix.hcs.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.net.http.SslError
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.github.barteksc.pdfviewer.PDFView
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import dialog.DialogHelper
import injection.BaseActivity
import app.util.gone
import app.util.show
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.net.HttpURLConnection

class WebViewActivity : BaseActivity() {

    private lateinit var pdfView: PDFView
    private lateinit var bitmaps: ArrayList<Bitmap>
    private var loadingDialog: Dialog? = null
    private var permission: String = ""
    /**
     * True only when the title extra equals the QR-scan action string; other classes can read it
     * but only this activity can set it.
     */
    var qrScanMode = false
        private set

    /**
     * A missing or empty URL extra skips the download, so the PDF view stays empty.
     */
    private fun loadPdfFromIntent() {
        val url = intent.getStringExtra("EXT_URL")
        if (!url.isNullOrEmpty()) {
            downloadPdf(url)
        }
    }

    private fun onBackClick(activity: WebViewActivity, view: View): Unit {
        activity.navigateBack()
    }

    /**
     * An IllegalArgumentException from starting the task is caught and dropped, leaving the screen
     * open without a PDF.
     */
    private fun downloadPdf(url: String) {
        try {
            PdfLoadTask(this, pdfView, loadingDialog).execute(url)
        } catch (e: IllegalArgumentException) {

        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_web_view)

        // This must be assigned before loadPdfFromIntent below, because the task keeps this view
        // reference.
        pdfView = findViewById(R.id.pagerTest)

        // Overwritten on every onCreate; reading the companion's lateinit before any activity has
        // been created throws.
        instance = this

        val title = intent.getStringExtra("EXT_TITLE")

        qrScanMode = title == getString(R.string.action_qr_scan)

        if (!title.isNullOrEmpty()) {
            // Only these two titles show the web view and hide the header text.
            if (title == "Promotion" || title == getString(R.string.action_qr_scan)) {
                setScreenTitle(title)
                gone(findViewById<TextView>(ViewIds.title_setting))
                show(findViewById<WebView>(ViewIds.actionUrl))
                // The !! throws NullPointerException if this branch is reached without a URL
                // extra.
                findViewById<WebView>(ViewIds.actionUrl).loadUrl(intent.getStringExtra("EXT_URL")!!)
                // The client and settings are applied after the first load, so it is the second
                // load below that runs with this client, JavaScript and DOM storage in place.
                findViewById<WebView>(ViewIds.actionUrl).webViewClient = SslAwareWebViewClient()
                findViewById<WebView>(ViewIds.actionUrl).settings.javaScriptEnabled = true
                findViewById<WebView>(ViewIds.actionUrl).settings.loadWithOverviewMode = true
                findViewById<WebView>(ViewIds.actionUrl).settings.domStorageEnabled = true
                Log.e("EXT", "" + intent.getStringExtra("EXT_URL"))
                findViewById<WebView>(ViewIds.actionUrl).loadUrl(intent.getStringExtra("EXT_URL")!!)
            } else if (title == "Setting") {
                show(findViewById<TextView>(ViewIds.title_setting))
                setScreenTitle(resources.getString(R.string.setting_label_regal))
                findViewById<TextView>(ViewIds.title_setting).text = intent.getStringExtra("EXT_CAPTION")
            } else if (title == resources.getString(R.string.action_e_pod)) {
                gone(findViewById<TextView>(ViewIds.title_setting))
                setScreenTitle(title)
            } else if (title == resources.getString(R.string.action_time_of_loading)) {
                gone(findViewById<TextView>(ViewIds.title_setting))
                setScreenTitle(title)

            } else {
                show(findViewById<TextView>(ViewIds.title_setting))
                setScreenTitle(title)
                findViewById<TextView>(ViewIds.title_setting).text = title
            }
        } else {
            setScreenTitle("")
            findViewById<TextView>(ViewIds.title_setting).text = ""
        }
        bitmaps = ArrayList()
        // The dialog must exist before loadPdfFromIntent; otherwise the task would receive null
        // and have nothing to dismiss.
        loadingDialog = DialogHelper.createLoadingDialog(this)

        loadPdfFromIntent()
        findViewById<ImageButton>(ViewIds.ib_back).setOnClickListener { v: View -> onBackClick(this, v) }
    }

    private inner class SslAwareWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
        }

        /**
         * If the activity is finishing, no dialog is shown and the handler is neither proceeded
         * nor cancelled.
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            android.util.Log.d("onReceivedSslError_", error.url)
            if (!this@WebViewActivity.isFinishing)
                DialogHelper.showConfirmDialog(this@WebViewActivity,
                    resources.getString(R.string.warning),
                    R.string.ssl_warning_message,
                    R.string.action_continue,
                    View.OnClickListener { onSslProceed(handler, it) },
                    R.string.action_cancel,
                    View.OnClickListener { onSslCancel(handler, it) })
        }

        private fun onSslCancel(handler: SslErrorHandler, it: View?) {
            handler.cancel()
        }

        private fun onSslProceed(handler: SslErrorHandler, it: View?) {
            handler.proceed()
        }

        /**
         * Every link is loaded into this same web view. Returning false also lets the web view
         * continue the original navigation.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return false
        }

    }

    override fun onResume() {
        super.onResume()
        // The PDF is reloaded on resume only while permission holds "allow".
        if (permission == "allow") {
            loadPdfFromIntent()
        }
    }

    /**
     * The dialog reference is cleared after dismissal so the same task never dismisses it twice.
     */
    class PdfLoadTask(
        private val context: Context, private val pdfView: PDFView, private var dialog: Dialog?
    ) : AsyncTask<String?, Void?, InputStream?>() {

        /**
         * Uses only params[0]. The result is a buffered stream only for HTTP 200. Any other status
         * gives null, and so does an IOException, including a malformed or null URL.
         */
        override fun doInBackground(vararg params: String?): InputStream? {
            var inputStream: InputStream? = null
            try {
                val url = URL(params[0])
                val urlConnection =
                    FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                if (urlConnection.responseCode == 200) {
                    // response is success.
                    inputStream = BufferedInputStream(urlConnection.inputStream)
                }
            } catch (e: IOException) {
                return null
            }
            return inputStream
        }

        override fun onPostExecute(result: InputStream?) {
            // The dialog is touched only while the activity is alive, but the PDF view is loaded
            // either way.
            if (!(context as Activity).isFinishing) {
                dialog?.dismiss()
                dialog = null
            }
            val imageColor = ContextCompat.getColor(context, R.color.app_window_background)
            val colorDrawable = ColorDrawable(imageColor)
            pdfView.background = colorDrawable
            // Pages are drawn with a spacing of 9 over the app window background color.
            pdfView.fromStream(result).spacing(9).load()
        }
    }

    companion object {
        lateinit var instance: WebViewActivity

        /**
         * The url may be null, in which case the screen opens without starting a PDF download.
         */
        fun createIntent(context: Context, title: String, caption: String, url: String?): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            with(intent) {
                putExtra("EXT_TITLE", title)
                putExtra("EXT_CAPTION", caption)
                putExtra("EXT_URL", url)
            }
            return intent
        }
    }
}
