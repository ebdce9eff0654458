package com.zenlenix.hcs.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.JobStatus
import com.zenlenix.hcs.entity.request.JobAttachmentRequest
import com.zenlenix.hcs.entity.request.PregateRequestBody
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.JobListItem
import com.zenlenix.hcs.ui.widget.AdditionalChargesView
import com.zenlenix.hcs.ui.widget.ChatBadgeNumberView
import com.zenlenix.hcs.ui.widget.ContainerInfoView
import com.zenlenix.hcs.ui.widget.HistoryChargesView
import analytics.MixpanelTracker
import injection.BaseActivity
import app.joblist.ChatFragment
import dialog.DialogHelper
import extensions.gone
import extensions.show
import model.ListEntry
import app.navigation.JobDetailView
import app.contracts.JobAttachmentSocket
import app.contracts.JobDetailSocket
import app.tracking.AnalyticsHelper
import tracking.CredentialsManager
import app.tracking.GeofenceNotiHelper
import org.json.JSONObject

class JobDetailsActivity : BaseActivity(), JobDetailView, AdditionalChargesView.EventListener,
    HistoryChargesView.EventListener, ContainerInfoView.SealNumberListener,
    ContainerInfoView.ContainerNumberListener, ContainerInfoView.TareWeightListener,
    ContainerInfoView.SliderListener, GeofenceDialogActivity.ActionListener,
    JobAttachmentSocket.AttachmentListener, JobDetailSocket.JobDetailListener, ChatFragment.ChatListener {

    /**
     * Held in the companion object, so these values are shared by every instance of this activity
     * and outlive it; the end-job confirmation reads them.
     */
    companion object {
        private var pendingDistance: Double = 0.0
        private var doubleTripFormAmounts = ArrayList<Double>()
    }

    private lateinit var mixpanel: MixpanelTracker
    private var distance: Double = 0.0
    private var trailerNumberField: AutoCompleteTextView? = null
    private lateinit var fetchedJobDetails: JobListItem
    private var additionalChargesText: String = ""
    private var attachmentRequests = ArrayList<JobAttachmentRequest>()
    private var currencyCode: String = ""
    private var listEntries: ArrayList<ListEntry>? = null

    private fun openLocationSettings(v: View) {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    private fun showLocationDialog(context: Context) {
        DialogHelper.showDialogWithActions(
            context,
            resources.getString(R.string.location_title),
            resources.getString(R.string.location_nav_checking),
            resources.getString(R.string.enable),
            { openLocationSettings(it) }
        )
    }

    /**
     * Blank text fails with a required-field error. A serial that fails isSerialValid only gets a
     * warning and still counts as valid. A null field or null text counts as valid.
     */
    private fun validateContainerNumber(text: EditText?): Boolean {
        var isTrue = true
        if (text?.text != null) {
            val editTextText = text.text
            if (editTextText.isBlank()) {
                text.error = getString(R.string.container_numer_required)
                isTrue = false
            } else {
                if (!isSerialValid(text)) {
                    // only a warning; the number still counts as valid
                    text.error = "Cntr Number may be wrong"
                }
            }
        }
        return isTrue
    }

    private fun setupJobActionButtons(jobDetails: JobListItem) {
        val submitBtn: View? = findViewById(R.id.inflatedSubmitButton)
        val updateBtn: View? = findViewById(R.id.inflateUpdateButton)
        val jobDetailsItem = jobDetails
        if (jobDetailsItem.status == JobStatus.OnGoing) {
            if (updateBtn != null) {
                updateBtn.gone()
            }
            if (submitBtn != null) {
                submitBtn.show()
            }

            // The end button stub is inflated only once; later calls find the inflated submit
            // button and show it instead.
            if (submitBtn == null) {
                val stub: ViewStub = findViewById(ViewIds.vsInflatedJobDetailsEndButton)
                stub.layoutResource = R.layout.include_job_details_end_button
                stub.inflate()
            }

            // isDoubleMount is force-unwrapped, so a null value throws here for ongoing jobs. The
            // mount view is set again on each end-job click.
            if(jobDetailsItem.isDoubleMount!!){
                findViewById<HistoryChargesView>(ViewIds.llHistoryChargesView).showDoubleMount()
            }else{
                findViewById<HistoryChargesView>(ViewIds.llHistoryChargesView).showSingleMount()
            }
            findViewById<Button>(ViewIds.btnEndJob).setOnClickListener { view ->
                AnalyticsHelper.trackEventWithProps(
                    this.mixpanel,
                    "trip_details_end_job",
                    JSONObject().apply {
                        put("Ongoing Job Code", userManager.getOngoingJobCode())
                        // Earnings are logged as the currency code and the distance joined by a
                        // space, e.g. "SGD 12.5".
                        put("Trip Form Earnings", "$currencyCode $distance")
                        put("Charges", additionalChargesText)
                        put("Job From", jobDetailsItem.jobCreatedFrom)
                    }
                )
                if(jobDetailsItem.isDoubleMount!!){
                    findViewById<HistoryChargesView>(ViewIds.llHistoryChargesView).showDoubleMount()
                }else{
                    findViewById<HistoryChargesView>(ViewIds.llHistoryChargesView).showSingleMount()
                }
                validateAndEndJob(
                    jobDetailsItem.id,
                    jobDetailsItem.isDoubleMount!!,
                    jobDetailsItem.jobType!!
                )
            }

            findViewById<TextView>(ViewIds.btnCancelJob).setOnClickListener { view ->
                AnalyticsHelper.trackEventWithProps(
                    this.mixpanel,
                    "trip_details_cancel_job",
                    JSONObject().apply {
                        put("Ongoing Job Code", userManager.getOngoingJobCode())
                        put("Job From", jobDetailsItem.jobCreatedFrom)
                    }
                )
                startJobCancelActivity(jobDetailsItem)
            }

            findViewById<TextView>(ViewIds.btnSubmitEpod).setOnClickListener { view ->
                AnalyticsHelper.trackEventWithProps(
                    this.mixpanel,
                    "trip_details_epod",
                    JSONObject().apply {
                        put("Ongoing Job Code", userManager.getOngoingJobCode())
                        put("Job From", jobDetailsItem.jobCreatedFrom)
                    }
                )
                showJobDetailFragment()
            }
        } else {
            // For jobs that are not ongoing, adding charges is hidden and the charge frame is
            // hidden only when the charge list is present and empty; a null list still shows it.
            val jobTransfer: TextView = findViewById(ViewIds.btAddCharge)
            jobTransfer.gone()
            try {
                if (jobDetails.additionalCharges != null && jobDetails.additionalCharges!!.size == 0) {
                    val layoutDoubleTripInfo: FrameLayout =
                        findViewById(ViewIds.additionalChargeFrame)
                    layoutDoubleTripInfo.gone()
                } else {
                    val layoutDoubleTripInfo: FrameLayout =
                        findViewById(ViewIds.additionalChargeFrame)
                    layoutDoubleTripInfo.show()
                }
            } catch (e: NegativeArraySizeException) {
                Log.e("NegativeArray", e.localizedMessage)
            }
        }
    }

    private fun showDangerousGoodsRequired() {
        val dangerousGoodsText: String = getString(R.string.job_details_dangerous_good_required_text)
        showSpecialRequest(dangerousGoodsText, Color.BLACK)

    }

    private fun validateAndEndJob(
        jobID: Int,
        withDualMode: Boolean,
        jobType: String
    ) {
        // With two entries, the first and the second one are checked separately
        var isSealNumberValid = true
        var isFirstContainerValid = true
        var isSealNumberValid2 = true
        val container = findViewById<ContainerInfoView>(ViewIds.jobDetailContainerInfoView)
        // With exactly two container entries each result is kept apart, so the focus step below
        // can tell which one failed. With any other count only the last entry's result survives
        // the loop.
        if (container.editingContainerView.size == 2) {
            var i = 0
            for (inflatedView in container.editingContainerView) {
                i ++
                if(i == 1){
                    isFirstContainerValid = validateContainerNumber(inflatedView.editText)
                }else{
                    isSealNumberValid2 = validateContainerNumber(inflatedView.editText)
                }
            }
            isSealNumberValid = isFirstContainerValid && isSealNumberValid2
        } else {
            // Each pass overwrites the flag, so an earlier invalid entry is hidden by a later
            // valid one. With no entries the flag stays true.
            for (inflatedView in container.editingContainerView) {
                isSealNumberValid = validateContainerNumber(inflatedView.editText)
            }
        }
        var isTrailerNumberValid = true
        var isFirstSerialValid = true
        var isSealNumberValid3 = true
        val serialView = findViewById<ContainerInfoView>(ViewIds.jobDetailContainerInfoView)
        if (serialView.editingSerialView.size == 2) {
            var i = 0
            for (inflatedView in serialView.editingSerialView) {
                i ++
                if(i == 1){
                    isFirstSerialValid = validateSerialNumber(inflatedView.editText)
                }else{
                    isSealNumberValid3 = validateSerialNumber(inflatedView.editText)
                }
            }
            isTrailerNumberValid = isFirstSerialValid && isSealNumberValid3
        } else {
            for (inflatedView in serialView.editingSerialView) {
                isTrailerNumberValid = validateSerialNumber(inflatedView.editText)
            }
        }

        var isWeightNumberValid = true
        var isFirstWeightValid = true
        var isWeightNumberValid2 = true
        // Tare weight is checked only for "Collect" and "Send" jobs; for any other type the weight
        // flags stay true and never block ending the job.
        if(jobType == "Collect" || jobType == "Send") {
            val tareWeightView2 = findViewById<ContainerInfoView>(ViewIds.jobDetailContainerInfoView)
            if (tareWeightView2.editingTareWeightView.size == 2) {
                var i = 0
                for (inflatedView in tareWeightView2.editingTareWeightView) {
                    i ++
                    if(i == 1){
                        isFirstWeightValid = validateTareWeight(inflatedView.editText)
                    }else{
                        isWeightNumberValid2 = validateTareWeight(inflatedView.editText)
                    }
                }
                isWeightNumberValid = isFirstWeightValid && isWeightNumberValid2
            } else {
                for (inflatedView in tareWeightView2.editingTareWeightView) {
                    isWeightNumberValid = validateTareWeight(inflatedView.editText)
                }
            }
        }

        var isTrailerNumberValid2 = true
        // A blank trailer number blocks ending the job only when the field exists; when it is null
        // this check passes.
        if (trailerNumberField != null) {
            if (trailerNumberField?.text!!.isBlank()) {
                trailerNumberField?.error = getString(R.string.trailer_number_required)
                isTrailerNumberValid2 = false
            }
        }

        // The focus steps run in order: serial, container, tare weight, trailer. Each later
        // requestFocus takes focus away, so the last failing field ends up focused.
        if (!isTrailerNumberValid) {
            val container2 = findViewById<ContainerInfoView>(ViewIds.jobDetailContainerInfoView)
            // For two entries, the second is focused first (the loop focuses both and the second
            // ends last), then the first takes focus if it also failed. So the first failing entry
            // wins.
            if (container2.editingSerialView.size == 2) {
                if(!isSealNumberValid3) {
                    for (inflatedView in container2.editingSerialView) {
                        inflatedView.editText?.requestFocus()
                    }
                }
                var i = 0
                if(!isFirstSerialValid) {
                    for (inflatedView in findViewById<ContainerInfoView>(ViewIds.jobDetailContainerInfoView).editingSerialView) {
                        i++
                        if (i == 1) {
                            inflatedView.editText?.requestFocus()
                        }
                    }
                }
            } else{
                for (inflatedView in container2.editingSerialView) {
                    inflatedView.editText?.requestFocus()
                }
            }
        }

        if (!isSealNumberValid) {
            val container3 = findViewById<ContainerInfoView>(ViewIds.jobDetailContainerInfoView)
            if (container3.editingContainerView.size == 2) {
                if(!isSealNumberValid2) {
                    for (inflatedView in container3.editingContainerView) {
                        inflatedView.editText?.requestFocus()
                    }
                }
                var i = 0
                if(!isFirstContainerValid) {
                    for (inflatedView in findViewById<ContainerInfoView>(ViewIds.jobDetailContainerInfoView).editingContainerView) {
                        i++
                        if (i == 1) {
                            inflatedView.editText?.requestFocus()
                        }
                    }
                }
            } else{
                for (inflatedView in container3.editingContainerView) {
                    inflatedView.editText?.requestFocus()
                }
            }
        }

        if(jobType == "Collect" || jobType == "Send") {
            if (!isWeightNumberValid) {
                val containerInfoView = findViewById<ContainerInfoView>(ViewIds.jobDetailContainerInfoView)
                if (containerInfoView.editingTareWeightView.size == 2) {
                    if (!isWeightNumberValid2) {
                        for (inflatedView in containerInfoView.editingTareWeightView) {
                            inflatedView.editText?.requestFocus()
                        }
                    }
                    var i = 0
                    if (!isFirstWeightValid) {
                        for (inflatedView in findViewById<ContainerInfoView>(ViewIds.jobDetailContainerInfoView).editingTareWeightView) {
                            i ++
                            if (i == 1) {
                                inflatedView.editText?.requestFocus()
                            }
                        }
                    }
                } else {
                    for (inflatedView in containerInfoView.editingTareWeightView) {
                        inflatedView.editText?.requestFocus()
                    }
                }
            }
        }

        if (!isTrailerNumberValid2) {
            trailerNumberField?.requestFocus()
        }

        // Only when every check passes is the confirm dialog shown; otherwise the fields keep the
        // errors set above and nothing is saved.
        if (isSealNumberValid && isTrailerNumberValid && isTrailerNumberValid2 && isWeightNumberValid) {
            findViewById<ChatBadgeNumberView>(ViewIds.btChatDetail).gone()
            findViewById<ScrollView>(ViewIds.svContentLayout).fullScroll(View.FOCUS_UP)

            DialogHelper.showConfirmDialog(this,
                R.string.job_details_end_job_dialog_title,
                R.string.dialog_job_details_end_confirmation_message,
                R.string.action_yes,
                {
                    // With dual mode, the trip form is confirmed only when every stored amount is
                    // non-zero; with a single amount only index 0 is checked. An empty list makes
                    // the index-0 read throw.
                    if (withDualMode) {
                        if (doubleTripFormAmounts.size > 1) {
                            if (doubleTripFormAmounts[0] != 0.0 && doubleTripFormAmounts[1] != 0.0) {
                                confirmTripForm(false)
                            }
                        } else {
                            if (doubleTripFormAmounts[0] != 0.0) {
                                confirmTripForm(false)
                            }
                        }
                    } else {

                        if (pendingDistance != 0.0) {
                            confirmTripForm(false)
                        }

                        removeEditingItem("UPDATE", 101)
                    }
                    // Pregate is submitted only for jobs with a non-empty PSA trip id, and the
                    // submitted flag is set right after subscribing, without waiting for the
                    // result.
                    if (fetchedJobDetails.psaTripId.orEmpty().isNotEmpty()) {
                        getJobViewModel().submitPregate(
                            PregateRequestBody(
                                fetchedJobDetails.psaTripId,
                                1,
                                fetchedJobDetails.id.toString(),
                                userManager.getCompanyPairing()?.companyId.toString(),
                                userManager.getDriverProfile()?.primeMoverNo,
                                "Android",
                                CredentialsManager.getAndroidVersion(),
                                "Version 0.9.8.2.8-release"
                            )
                        ).subscribe()
                        userManager.setPregateSubmitted(true)
                    }

                    // These run after the user confirms, whatever the trip form checks above
                    // decided.
                    startAdditionalUpdateService()
                    refreshWhenOnline()
                    updateTripFormPricing()
                    getJobViewModel().onContainersSaved(
                        jobID,
                        trailerNumberField?.text?.toString(),
                        findViewById<ContainerInfoView>(ViewIds.jobDetailContainerInfoView).editingContainerNo,
                        findViewById<ContainerInfoView>(ViewIds.jobDetailContainerInfoView).editingSerialNo
                    )


                },
                R.string.action_no, null
            )
        }
        // Geofences are removed on every call, even when validation fails or the user answers no.
        GeofenceNotiHelper.removeGeofences(this)

    }

    private fun getChatFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.flChatContainer)
    }
}
