/*
 * Shows the title and body from the intent, then either opens the job or simply closes.
 */
package com.zenlenix.hcs.view.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.zenlenix.hcs.release.R
import injection.BaseActivity

/**
 * Tells the driver that the job cannot end yet because compulsory trip details are missing
 * (EXT_TITLE, EXT_BODY from the geofence dialog) and leads to the job (JOB_ID) to fill them in.
 */
class CheckTripFormActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_trip_form)
        // A missing title becomes an empty toolbar title.
        setToolbarTitle(intent.getStringExtra("EXT_TITLE") ?: "")
        findViewById<TextView>(R.id.tvCheckTripFormBody).text = intent.getStringExtra("EXT_BODY")
        findViewById<Button>(R.id.btCheckTripFormUpdate).setOnClickListener { openJob() }
        findViewById<Button>(R.id.btCheckTripFormLater).setOnClickListener { finish() }
    }

    /** The job's details, with the extras JobDetailsActivity.newIntent gives (not from history). */
    private fun openJob() {
        // The target is named by a string, so a renamed or moved JobDetailsActivity fails only
        // when this runs.
        startActivity(
            Intent().setClassName(this, "com.zenlenix.hcs.view.activity.JobDetailsActivity")
                .putExtra("EXT_JOB_ID", intent.getIntExtra("JOB_ID", 0))
                .putExtra("INTENT_FROM", false)
                .putExtra("IS_EDITABLE_EARNING", false)
        )
        // Finishing here keeps this screen from reappearing on Back from the job.
        finish()
    }
}
