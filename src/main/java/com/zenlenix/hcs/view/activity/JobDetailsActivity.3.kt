package com.zenlenix.hcs.view.activity

import android.content.Intent
import android.graphics.Color
import android.text.InputFilter
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewStub
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.annotation.StringRes
import app.analytics.MixpanelTracker
import app.binding.TextChanges
import app.contracts.JobAttachmentSocket
import app.contracts.JobDetailSocket
import injection.BaseActivity
import app.joblist.ChatFragment
import app.navigation.JobDetailView
import app.schedulers.SchedulerProvider
import app.tracking.AnalyticsHelper
import app.tracking.DeviceInfo
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.JobStatus
import com.zenlenix.hcs.entity.request.JobAttachmentRequest
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.service.JobUpdateService
import com.zenlenix.hcs.ui.model.EditingTareWeights
import com.zenlenix.hcs.ui.model.JobListItem
import com.zenlenix.hcs.ui.widget.AdditionalChargesView
import com.zenlenix.hcs.ui.widget.ContainerInfoView
import com.zenlenix.hcs.ui.widget.HistoryChargesView
import app.util.disable
import app.util.gone
import app.util.show
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import org.json.JSONObject

class JobDetailsActivity : BaseActivity(), JobDetailView, AdditionalChargesView.EventListener,
    HistoryChargesView.EventListener,
    ContainerInfoView.SealNumberListener,
    ContainerInfoView.ContainerNumberListener,
    ContainerInfoView.TareWeightListener,
    ContainerInfoView.SliderListener,
    GeofenceDialogActivity.ActionListener,
    JobAttachmentSocket.AttachmentListener,
    JobDetailSocket.JobDetailListener,
    ChatFragment.ChatListener {

    private lateinit var mixpanel: MixpanelTracker
    private var loadingView: View? = null
    private var trailerNumberField: AutoCompleteTextView? = null
    private var jobId: Int = 0
    private lateinit var fetchedJobDetails: JobListItem
    private lateinit var editingTareWeights: ArrayList<EditingTareWeights>
    private lateinit var adapter: ArrayAdapter<String>
    private lateinit var jobTimeFormatter: SimpleDateFormat
    private val attachmentRequests: ArrayList<JobAttachmentRequest> = arrayListOf()

    private fun submitHistoryTripForm(jobDetails: JobListItem, view: View) {
        // Pricing is updated before the event is tracked and the form is saved, so the saved and
        // confirmed form carries the recalculated prices.
        updateTripFormPricing()
        val format: DateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.ENGLISH)
        AnalyticsHelper.trackEvent(mixpanel, "history_trip_form_submit", JSONObject().apply {
            put("Ongoing Job Code", getJobDataSource().getOngoingJobCode())
            // jobEndDateTime is asserted non-null, so a history job without an end time throws
            // before the form is saved.
            put("Job Ended On", format.format(jobDetails.jobEndDateTime!!))
            put("Job From", jobDetails.jobCreatedFrom)
        })
        saveTripForm()
        confirmTripForm(true)
    }

    private fun bindTiming(jobItem: JobListItem) {
        hideVesselFields()
        hideCargoFields()
        findViewById<TextView>(ViewIds.tvReasonCancelled).gone()
        val v = findViewById<TextView>(ViewIds.tvoffHireReferenceNumber)
        v.gone()
        val context = jobItem.ttTiming
        if (context != null && context.isNotEmpty()){
            findViewById<TextView>(ViewIds.tvTiming).show()
            // ttTiming is parsed as a local timestamp without zone; a value in another layout
            // throws ParseException.
            val parse = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(
                jobItem.ttTiming)
            val due = jobTimeFormatter.format(parse)
            val dueString = getString(R.string.job_details_timing, due)
            // The first 11 characters, the label part of the timing string, are set in bold.
            findViewById<TextView>(ViewIds.tvTiming).text = createBoldSpannable(11,
                dueString)
        }else{
            findViewById<TextView>(ViewIds.tvTiming).gone()
        }
    }

    private fun sendTareWeightUpdate() {
        val intent = Intent(this, JobUpdateService::class.java)
        intent.putExtra("EXT_JOB_ID", jobId)
        intent.putExtra("EXT_TARE_WEIGHT", editingTareWeights)
        intent.putExtra("EXT_MOBILE_OS", DeviceInfo.getAndroidVersion())
        startService(intent)
        // The list is cleared after it has been put into the intent, so the same entries are not
        // sent again on the next update.
        editingTareWeights.clear()
    }

    private fun bindReferenceFields(jobItem: JobListItem) {
        findViewById<TextView>(ViewIds.tvCBR).gone()
        findViewById<TextView>(ViewIds.tvShipperName).gone()
        findViewById<TextView>(ViewIds.tvReleasePickNO).gone()
        hideCargoFields()
        findViewById<TextView>(ViewIds.tvTiming).gone()
        findViewById<TextView>(ViewIds.tvReasonCancelled).gone()
        val v = findViewById<TextView>(ViewIds.tvoffHireReferenceNumber)
        v.bindField(jobItem.offHireReferenceNumber, R.string.job_details_off_hire)
        val carrier = findViewById<TextView>(ViewIds.tvCarrier)
        carrier.bindField(jobItem.carrierNumber, R.string.job_details_collection_carrier)
        val vessel = findViewById<TextView>(ViewIds.tvVessel)
        vessel.bindField(jobItem.vesselName, R.string.job_details_collection_vessel)
        val voyage = findViewById<TextView>(ViewIds.tvVoyage)
        voyage.bindField(jobItem.voyage, R.string.job_details_collection_voyage)
        val blno = findViewById<TextView>(ViewIds.tvBLNo)
        blno.bindField(jobItem.billOfLadingNumber, R.string.job_details_return_bl_no)
    }

    private fun bindTrailerSection(jobItem: JobListItem) {
        // The stub is replaced by the inflated view after the first inflate, so later binds look
        // it up by the inflated id and reuse it instead of inflating again.
        loadingView = findViewById(R.id.inflatedTrailerNumber)
        if (loadingView == null) {
            val stub = findViewById<ViewStub>(ViewIds.stubTrailerNumber)
            stub.layoutResource = R.layout.include_autocomplete_text_field
            loadingView = stub.inflate()
        }
        // The trailer number can only be entered while the job is open and the driver has to report it
        if (fetchedJobDetails.status != JobStatus.Ended &&
            fetchedJobDetails.status != JobStatus.Cancel &&
            jobItem.isDriverToReportTrailer!!){
            // The field stays visible but is disabled further down when the job is Acknowledged,
            // so it shows the value without accepting edits.
            loadingView?.findViewById<AutoCompleteTextView>(ViewIds.autoCompleteTextField)?.apply {
                show()
            }
            loadingView?.findViewById<AutoCompleteTextView>(ViewIds.autoCompleteTextField)?.filters =
                arrayOf<InputFilter>(InputFilter.AllCaps())
            if (jobItem.trailerRequirement.isNullOrEmpty()) {
                val spannable = SpannableString(getString(R.string.job_details_trailer_label))
                // Only the last character of the label is coloured red, which assumes the label
                // resource ends with a single marker character such as an asterisk.
                spannable.setSpan(ForegroundColorSpan(Color.RED), spannable.length-1, spannable.length, 0)
                loadingView?.findViewById<TextView>(ViewIds.tvAutoCompleteLabel)?.text = spannable
            }else{
                val spannable = SpannableString(getString(R.string.job_details_editable_trailer_label,
                    jobItem.trailerRequirement))
                spannable.setSpan(ForegroundColorSpan(Color.RED), spannable.length-1, spannable.length, 0)
                loadingView?.findViewById<TextView>(ViewIds.tvAutoCompleteLabel)?.text = spannable
            }
            // isNullOrBlank already covers the empty case; either way a missing or blank number
            // leaves the field empty and unfocused.
            if (jobItem.trailerNumber.isNullOrEmpty() || jobItem.trailerNumber.isNullOrBlank())
                loadingView?.findViewById<AutoCompleteTextView>(ViewIds.autoCompleteTextField)?.clearFocus()
            else
                loadingView?.findViewById<AutoCompleteTextView>(ViewIds.autoCompleteTextField)?.setText(jobItem.trailerNumber)
            setupTrailerInput(loadingView?.findViewById<AutoCompleteTextView>(ViewIds.autoCompleteTextField))
            loadingView?.findViewById<AutoCompleteTextView>(ViewIds.autoCompleteTextField)?.apply {
                this.setAdapter(this@JobDetailsActivity.adapter)
                // Trailer suggestions appear only after three characters have been typed.
                this.setThreshold(3)
            }
            // Every non-empty text change starts a trailer search; errors are swallowed so the
            // stream stays subscribed, and the subscription is not kept or disposed here.
            loadingView?.findViewById<AutoCompleteTextView>(ViewIds.autoCompleteTextField)!!.let { text ->
                TextChanges.create(text)
                    .filter { it.isNotEmpty() }
                    .doOnError { }
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe { charSequence -> getJobViewModel().searchTrailers(charSequence.toString()) }
            }
            trailerNumberField = loadingView?.findViewById(ViewIds.autoCompleteTextField)
            loadingView?.findViewById<AutoCompleteTextView>(ViewIds.autoCompleteTextField)?.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    // Losing focus drops the pending trailer edit at index 0.
                    removeEditingItem("TRAILER", 0)
                }
            }
            // Acknowledged jobs show the trailer input but lock both the container and the field.
            if(fetchedJobDetails.status == JobStatus.Acknowledged) {
                loadingView?.disable()
                trailerNumberField?.disable()
            }
        }else{
            if (!jobItem.trailerRequirement.isNullOrEmpty()) {
                // Both trailerRequirement and trailerNumber are asserted non-null here, so a job
                // with a requirement but no trailer number throws before the empty-number branch
                // below can run.
                val string = resources.getString(R.string.job_details_none_editable_trailer_label, jobItem.trailerRequirement!!, jobItem.trailerNumber!!)
                loadingView?.findViewById<TextView>(ViewIds.tvAutoCompleteLabel)?.let { trailer ->
                    trailer.text = if (jobItem.trailerNumber.isNullOrEmpty())
                        // With no trailer number the whole label length is passed as the bold
                        // offset.
                        createBoldSpannable(string.length, string)
                    else
                        createBoldSpannable(string.length - jobItem.trailerNumber!!.length, string)
                }
            }else {
                val string = resources.getString(R.string.job_details_trailer_no, jobItem.trailerNumber)
                loadingView?.findViewById<TextView>(ViewIds.tvAutoCompleteLabel)?.let { trailer ->
                    trailer.text =
                        if (jobItem.trailerNumber.isNullOrEmpty())
                            createBoldSpannable(string.length, string)
                        else
                            createBoldSpannable(string.length - jobItem.trailerNumber!!.length, string)
                }
            }
            loadingView?.findViewById<AutoCompleteTextView>(ViewIds.autoCompleteTextField)?.gone()
        }
    }

    private fun bindContainerDetails(jobItem: JobListItem) {
        val anam = findViewById<TextView>(ViewIds.tvContainerSizeAndType)
        anam.bindField(jobItem.containerSizeAndType, R.string.job_details_container_Size)
        val acct = findViewById<TextView>(ViewIds.tvContainerContent)
        acct.bindField(jobItem.containerContent, R.string.job_details_container_content)
        val carrier = findViewById<TextView>(ViewIds.tvCarrier)
        carrier.bindField(jobItem.carrierNumber, R.string.job_details_collection_carrier)
        val vessel = findViewById<TextView>(ViewIds.tvVessel)
        vessel.bindField(jobItem.vesselName, R.string.job_details_collection_vessel)
        val voyage = findViewById<TextView>(ViewIds.tvVoyage)
        voyage.bindField(jobItem.voyage, R.string.job_details_collection_voyage)
        val blno = findViewById<TextView>(ViewIds.tvBLNo)
        blno.bindField(jobItem.billOfLadingNumber, R.string.job_details_return_bl_no)
        val shipper = findViewById<TextView>(ViewIds.tvShipperName)
        shipper.bindField(jobItem.shipperName, R.string.job_details_collection_shipperName)
        val releasePick = findViewById<TextView>(ViewIds.tvReleasePickNO)
        releasePick.bindField(jobItem.releasePickupReferenceNumber, R.string.job_details_collection_RelPickNo)
        val cbr = findViewById<TextView>(ViewIds.tvCBR)
        cbr.bindField(jobItem.carrierBookingReference, R.string.job_details_collection_CBRNo)
        // isLooseCargo is asserted non-null; the cargo row is hidden when no container type text
        // is returned for it.
        val cargoType = containerTypeFor(jobItem.isLooseCargo!!)
        if (!cargoType.isNullOrEmpty()) {
            val cargoSize = findViewById<TextView>(ViewIds.tvCargo)
            cargoSize.show()
            val cargo = getString(R.string.job_details_cargo, containerTypeFor(jobItem.isLooseCargo!!))
            // The first 7 characters, the label part of the cargo string, are set in bold.
            findViewById<TextView>(ViewIds.tvCargo).text = createBoldSpannable(7, cargo)
        } else {
            val v = findViewById<TextView>(ViewIds.tvCargo)
            v.gone()
        }
        findViewById<TextView>(ViewIds.tvTiming).gone()
        findViewById<TextView>(ViewIds.tvoffHireReferenceNumber).gone()
        findViewById<TextView>(ViewIds.tvReasonCancelled).gone()
    }

    // Shows the formatted label with the value in bold, or hides the view when there is no value
    private fun TextView.bindField(text: String?, @StringRes resource: Int) {
        // The string is formatted before the null check, so a null value is formatted in too; the
        // result is only used when the value is non-empty.
        val formattedText = getString(resource, text)
        if (text.isNullOrEmpty()) {
            this.gone()
        } else {
            this.show()
            // The bold span starts where the value begins, so only the substituted value is bold;
            // this assumes the value sits at the end of the formatted string.
            this.text = createBoldSpannable(formattedText.length - text.length, formattedText)
        }
    }

    private fun onAdditionalChargesEditToggled(button: CompoundButton, isChecked: Boolean) {
        findViewById<AdditionalChargesView>(ViewIds.additionalChargesView).setEditing(isChecked)
    }

    private fun onHistoryChargesEditToggled(button: CompoundButton, isChecked: Boolean) {
        findViewById<HistoryChargesView>(ViewIds.historyChargesView).setEditing(isChecked)
    }

    private fun onAdditionalChargesDone(view: View) {
        // Pending edits are validated before editing is switched off and the add-charge screen
        // opens.
        validateEditingFields()
        findViewById<CheckBox>(ViewIds.cbEditAdditionalCharges).isChecked = false
        findViewById<AdditionalChargesView>(ViewIds.additionalChargesView).setEditing(false)
        startAddChargeActivity()
    }

    companion object {
        var lastValue: Double = 0.0
        var valueList: ArrayList<Double> = ArrayList()
    }
}
