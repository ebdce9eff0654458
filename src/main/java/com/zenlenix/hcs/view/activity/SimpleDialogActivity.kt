/*
 * Shows a one-button dialog-style screen whose title and body come from the EXT_TITLE and EXT_BODY
 * intent extras, shown empty when absent. ActivityLocaleHelper wraps the base context, the
 * application context and the resources. It is created in attachBaseContext, before the overridden
 * getters can run. Tapping outside does not dismiss the screen; the button does, and so does any
 * resume after a pause.
 */
package com.zenlenix.hcs.view.activity

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import dagger.android.support.DaggerAppCompatActivity
import app.tracking.ActivityLocaleHelper

class SimpleDialogActivity : DaggerAppCompatActivity() {
    private var wasPaused = false
    private var localeHelper: ActivityLocaleHelper? = null

    private val titleExtra: String?
        get() = intent.getStringExtra("EXT_TITLE")

    private val bodyExtra: String?
        get() = intent.getStringExtra("EXT_BODY")

    private val TAG = "DialogActivity"

    override fun attachBaseContext(base: Context) {
        localeHelper = ActivityLocaleHelper(this)
        val wrapped = localeHelper!!.wrapContext(base)!!
        super.attachBaseContext(wrapped)
    }

    /**
     * Relies on localeHelper set in attachBaseContext; the !! throws if this getter is called
     * before that.
     */
    override fun getApplicationContext(): Context =
        localeHelper!!.wrapApplicationContext(super.getApplicationContext())

    override fun getResources(): Resources = localeHelper!!.wrapResources(super.getResources())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_dialog)
        setFinishOnTouchOutside(false)
        findViewById<TextView>(ViewIds.dialogTitle).text = titleExtra ?: ""
        findViewById<TextView>(ViewIds.dialogBody).text = bodyExtra ?: ""
        findViewById<Button>(ViewIds.dialogButton).setOnClickListener { closeDialog(this, it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        wasPaused = false
        localeHelper?.forgetActivity(this)
    }

    override fun onPause() {
        super.onPause()
        // Zero animations suppress the transition when the screen goes to the background.
        overridePendingTransition(0, 0)
        wasPaused = true
    }

    override fun onResume() {
        super.onResume()
        // A resume after any pause closes the dialog, so leaving the app and returning dismisses
        // it instead of showing it again.
        if (wasPaused) {
            finish()
        }
    }

    companion object {
        private fun closeDialog(activity: SimpleDialogActivity, view: View) {
            activity.finish()
        }
    }
}
