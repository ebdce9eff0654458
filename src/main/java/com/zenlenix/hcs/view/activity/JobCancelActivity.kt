/*
 * Takes the job as a Parcelable extra and shows its code. On confirm it checks the typed reason,
 * then passes a CancelRequestBody with the job id, the reason and the paid checkbox to the
 * TripPriceListener. As a JobListView, the screen ends when showEmptyJobs is called, which sets
 * the result code for the caller.
 */
package com.zenlenix.hcs.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.contracts.DriverRepository
import app.contracts.UserManager
import app.interactor.TripFormInteractor
import app.navigation.JobListView
import app.ui.callback.TripPriceListener
import com.zenlenix.hcs.entity.request.CancelRequestBody
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.JobListItem
import injection.BaseActivity
import javax.inject.Inject

/**
 * Cancels a job with the driver's reason and whether the trip is still paid; on success the
 * ongoing-job state is cleared (JobPricePresenter) and the screen closes with RESULT_FIRST_USER, on
 * which the details screen reloads the job.
 */
class JobCancelActivity : BaseActivity(), JobListView {

    @Inject
    lateinit var tripFormService: DriverRepository

    @Inject
    lateinit var jobCancelPresenter: TripPriceListener

    @Inject
    lateinit var tripFormInteract: TripFormInteractor

    @Inject
    lateinit var attachmentHelper: UserManager

    private lateinit var job: JobListItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_cancel)
        setToolbarTitle(R.string.job_cancel_title)
        // getParcelableExtra without a class argument is deprecated on newer platforms, which is
        // why the warning is suppressed.
        @Suppress("DEPRECATION")
        job = intent.getParcelableExtra(EXT_JOB) ?: return finish()
        showJobItem(job)
        findViewById<Button>(R.id.btConfirmCancel).setOnClickListener { submit() }
    }

    private fun submit() {
        val reasonField = findViewById<EditText>(R.id.etCancelReason)
        // The text is trimmed, so a reason made only of spaces counts as empty and is refused.
        val reason = reasonField.text.toString().trim()
        if (reason.isEmpty()) {
            // The error appears on the field itself and no request is made.
            reasonField.error = getString(R.string.job_cancel_reason_required)
            return
        }
        // The loading indicator goes up before the request; nothing in this class hides it again,
        // and on success the screen finishes.
        showLoading()
        jobCancelPresenter.onCancelRequested(
            CancelRequestBody(job.id, reason, findViewById<CheckBox>(R.id.cbCancelPaid).isChecked)
        )
    }

    override fun showJobItem(job: JobListItem) {
        findViewById<TextView>(R.id.tvCancelJobCode).text = job.jobID
    }

    override fun showEmptyJobs() {
        // The result is set before finish so that the code reaches the calling screen.
        setResult(Activity.RESULT_FIRST_USER)
        finish()
    }

    /**
     * Left empty because this screen shows no job count.
     */
    override fun showJobCount(number: Int) {
    }

    companion object {
        private const val EXT_JOB = "EXT_JOB"

        @JvmStatic
        fun createIntent(context: Context, job: JobListItem): Intent =
            Intent(context, JobCancelActivity::class.java).putExtra(EXT_JOB, job)
    }
}
