package com.zenlenix.hcs.view.activity

import android.content.Intent
import android.graphics.Color
import android.preference.PreferenceManager
import android.provider.Settings
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.contracts.JobAttachmentSocket
import app.contracts.JobDetailSocket
import app.contracts.UserManager
import injection.BaseActivity
import app.joblist.ChatFragment
import app.navigation.JobDetailView
import util.gone
import util.visible
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.JobDetailAttachmentResponse
import com.zenlenix.hcs.entity.JobStatus
import com.zenlenix.hcs.entity.TrailerResponseEntity
import com.zenlenix.hcs.entity.request.AddChargeBody
import com.zenlenix.hcs.entity.request.JobAttachmentRequest
import com.zenlenix.hcs.entity.request.TripPriceItem
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.EditingContainerNumbers
import com.zenlenix.hcs.ui.model.EditingTareWeights
import com.zenlenix.hcs.ui.model.JobListItem
import com.zenlenix.hcs.ui.widget.AdditionalChargesView
import com.zenlenix.hcs.ui.widget.ChatBadgeNumberView
import com.zenlenix.hcs.ui.widget.ContainerInfoView
import com.zenlenix.hcs.ui.widget.HistoryChargesView
import com.mpt.android.stv.SpannableTextView
import com.mpt.android.stv.a_2
import app.model.SealItem
import dialog.DialogHelper
import javax.inject.Inject
import app.tracking.AnalyticsHelper
import org.json.JSONObject
import analytics.MixpanelTracker
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class JobDetailsActivity : BaseActivity(),
    JobDetailView,
    AdditionalChargesView.EventListener,
    HistoryChargesView.ItemListener,
    ContainerInfoView.SealNumberListener,
    ContainerInfoView.ContainerNumberListener,
    ContainerInfoView.TareWeightListener,
    ContainerInfoView.SliderListener,
    GeofenceDialogActivity.ActionListener, JobAttachmentSocket.AttachmentListener, JobDetailSocket.JobDetailListener,
    ChatFragment.ChatListener {

    private var currentDeviceId = ""

    private var isAttachmentsLoaded: Boolean = false

    private lateinit var fetchedJobDetails: JobListItem

    private var containerNumber: String = ""
    private var currencyCode: String = ""
    private var bookingReference: String = ""
    private var jobType: String = ""
    private var trailerNumberField: AutoCompleteTextView? = null
    private var distance = 0.00

    @Inject
    lateinit var userManager: UserManager
    private var adapter: ArrayAdapter<String>? = null
    private var fileNames = ArrayList<String>()
    private var editingContainerNumbers = ArrayList<EditingContainerNumbers>()
    private var sealItems = ArrayList<SealItem>()
    private var editingTareWeights = ArrayList<EditingTareWeights>()
    private var keyValueMap = HashMap<String, String>()
    private lateinit var dateFormat: SimpleDateFormat
    private lateinit var mixpanel: MixpanelTracker
    private var jobId: Int = 0
    private var additionalChargesText = ""
    private var isEditingEarnings: Boolean = false
    private val addChargeBodies = ArrayList<AddChargeBody>()
    private val tripFormItemIds = ArrayList<Int>()
    private var attachmentList = ArrayList<JobDetailAttachmentResponse>()
    private var documentAttachments = ArrayList<JobDetailAttachmentResponse>()
    private var attachmentRequests = ArrayList<JobAttachmentRequest>()


    companion object {
        private var instance: JobDetailsActivity? = null
        private var editEnabled = true
    }

    override fun setRefreshing(boo: Boolean) {
        getJobViewModel().onContainerSelected(jobId)
    }

    @Throws(ParseException::class)
    private fun bindSpecialRequirements(item: JobListItem) {
        findViewById<SpannableTextView>(ViewIds.tvSpecialReq).v()
        findViewById<SpannableTextView>(ViewIds.tvDangerous).v()
        val isUrgent = item.isUrgent
        // isUrgent and isOrangePlateRequirement must be non-null here; the !! turns a missing flag
        // into a NullPointerException before anything is shown.
        if (isUrgent!!) {
            showSpecialRequest("urgent", ContextCompat.getColor(this, R.color.special_req_urgent))
        }
        val orangePlate = item.isOrangePlateRequirement
        if (orangePlate!!) {
            val msg = getString(R.string.job_details_orange_plate_required_text)
            showSpecialRequest(msg, ContextCompat.getColor(this, R.color.special_req_orange))
        }
        // the last container decides the dangerous-goods flag
        var isDangerousGood = false
        item.containers?.let { containers ->
            for (container in containers) {
                // Each container must carry a non-null isDangerousGoods value, even though only
                // the last one is kept.
                isDangerousGood = container.isDangerousGoods!!
            }
        }
        // In every dangerous-goods branch but the urgent plus orange-plate one, the warning goes
        // through showDangerousGoodsRequired and tvDangerous stays hidden. When both other badges
        // are present, tvDangerous shows its own black-on-white uppercase label instead.
        if ((item.isUrgent!!) && (!item.isOrangePlateRequirement!!) && (isDangerousGood)) {
            findViewById<SpannableTextView>(ViewIds.tvSpecialReq).visible()
            findViewById<SpannableTextView>(ViewIds.tvDangerous).gone()
            showDangerousGoodsRequired()
        } else if ((!item.isUrgent!!) && (item.isOrangePlateRequirement!!) && (isDangerousGood)) {
            findViewById<SpannableTextView>(ViewIds.tvSpecialReq).visible()
            findViewById<SpannableTextView>(ViewIds.tvDangerous).gone()
            showDangerousGoodsRequired()
        } else if ((!item.isUrgent!!) && (!item.isOrangePlateRequirement!!) && (isDangerousGood)) {
            showDangerousGoodsRequired()
            findViewById<SpannableTextView>(ViewIds.tvSpecialReq).visible()
            findViewById<SpannableTextView>(ViewIds.tvDangerous).gone()

        } else if ((item.isUrgent!!) && (item.isOrangePlateRequirement!!) && (isDangerousGood)) {
            findViewById<SpannableTextView>(ViewIds.tvSpecialReq).visible()
            findViewById<SpannableTextView>(ViewIds.tvDangerous).visible()
            val msg = getString(R.string.job_details_dangerous_good_required_text)
            // Two spaces on each side pad the label inside its coloured background. It is
            // uppercased with Locale.ENGLISH so the result does not depend on the device locale.
            findViewById<SpannableTextView>(ViewIds.tvDangerous).r(
                a_2.a_3(
                    ("  " + msg + "  ").uppercase(
                        Locale.ENGLISH
                    )
                ).p(
                    Color.BLACK
                ).s(Color.WHITE).q()
            )

            findViewById<SpannableTextView>(ViewIds.tvDangerous).t()
        } else if ((!item.isUrgent!!) && ((!item.isOrangePlateRequirement!!) || (isDangerousGood))) {
            findViewById<SpannableTextView>(ViewIds.tvSpecialReq).gone()
            findViewById<SpannableTextView>(ViewIds.tvDangerous).gone()
        } else {
            findViewById<SpannableTextView>(ViewIds.tvSpecialReq).visible()
            findViewById<SpannableTextView>(ViewIds.tvDangerous).gone()
        }

        findViewById<SpannableTextView>(ViewIds.tvSpecialReq).t()

        bindJobTypeSections(item)

    }

    private fun showNoLatLngRouteError() {
        showErrorDialog(
            getString(R.string.error_message_no_latlng_for_route),
            getString(R.string.dialog_common_error_title)
        )
    }

    private fun showInternetConnectionError() {
        DialogHelper.showActionDialog(
            this,
            R.string.title_internet_connection_error,
            R.string.message_internet_connecton_error,
            R.string.action_ok,
            {
                startActivity(Intent(Settings.ACTION_SETTINGS))
            },
            null,
            null
        )
    }

    /**
     * Edits are keyed by kind and index, so a seal edit and a tare-weight edit at the same index
     * are removed separately.
     */
    override fun onSealNumberChanged(i2: Int, boo: Boolean) {
        removeEditingItem("SEAL", i2)
    }

    override fun onTareWeightChanged(i2: Int, boo: Boolean) {
        removeEditingItem("TAREWEIGHT", i2)
    }


    override fun showJob(jobDetails: JobListItem) {
        fetchedJobDetails = jobDetails
        bookingReference = jobDetails.jobID ?: ""
        containerNumber = jobDetails.jobCreatedFrom ?: ""
        jobType = jobDetails.jobType ?: ""
        // Pricing items without a tripFormItemId are skipped rather than added as a default id.
        jobDetails.tripFormItemPricings?.forEach { item ->
            item.tripFormItemId?.let { tripFormItemIds.add(it.toInt()) }
        }

        userManager.isNetworkAvailable()

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        sharedPreferences.getFloat("DISTANCE", 0.00f)
        sharedPreferences.getFloat("DISTANCEPASIR", 0.00f)


        // An ongoing job starts with the edit-charges toggle unchecked and rotated 90 degrees, the
        // collapsed state, before the toggle behaviour is attached.
        if (JobStatus.OnGoing == jobDetails.status) {
            findViewById<CheckBox>(ViewIds.cbEditCharges).visible()
            findViewById<CheckBox>(ViewIds.cbEditCharges).isChecked = false
            findViewById<CheckBox>(ViewIds.cbEditCharges).rotation = 90F
            setupEditChargesToggle()
            bindOngoingState(jobDetails)

        } else {
            findViewById<CheckBox>(ViewIds.cbEditCharges).gone()
        }

        // additionalCharges must be non-null; an empty list gives an empty string, and a null list
        // throws.
        additionalChargesText =
            jobDetails.additionalCharges?.joinToString(
                ", "
            ) { it.chargeType.toString() }!!
        currencyCode = resources.getString(R.string.currency_code)
        // Reset before summing so that a repeated showJob does not add onto the previous total.
        // For example, amounts 12.5 and 7.5 give 20.0.
        distance = 0.00
        if ((jobDetails.tripFormItemPricings?.isNotEmpty() == true)) {
            jobDetails.tripFormItemPricings?.forEach { item ->
                distance += item.amount.toDouble()
            }
        }

        // Only UninitializedPropertyAccessException is caught here. Any other failure from these
        // views propagates out of showJob, and the later sections are then not bound.
        try {

            bindSpecialRequirements(jobDetails)
            findViewById<ContainerInfoView>(ViewIds.containerInfoView).showContainers(
                jobDetails,
                isAttachmentsLoaded
            )
            findViewById<HistoryChargesView>(ViewIds.historyChargesView)?.invalidate()
            findViewById<HistoryChargesView>(ViewIds.historyChargesView).bindJobDetails(
                jobDetails, currencyCode
            )

            findViewById<AdditionalChargesView>(ViewIds.additionalChargesView).loadCharges(
                jobDetails, currencyCode
            )
        } catch (e: UninitializedPropertyAccessException) {
            e.printStackTrace()
            Log.e("job_detail", "populateJobDetails: error ${Unit}")
        }

        bindLocationFields(jobDetails)
        bindTrailerSection(jobDetails)
        setupJobActionButtons(jobDetails)
        setupEarningButton(jobDetails)
        showJobTimes(jobDetails)
        // Ended jobs also get the ongoing-state binding, applied after the location, trailer,
        // button and time sections.
        if (JobStatus.Ended == jobDetails.status) {
            bindOngoingState(jobDetails)
        }

        // The listener is set before connect so that events arriving right after connecting reach
        // this activity.
        getJobAttachmentSocket().setListener(this)
        getJobAttachmentSocket().connect()

        getJobDetailSocket().setListener(this)
        getJobDetailSocket().connect()

        if (jobDetails.status == JobStatus.Acknowledged) {
            findViewById<LinearLayout>(ViewIds.linearOnGoing).gone()
        }


        // Analytics are sent only once attachments have loaded. A job that is neither Ended nor
        // Cancel is sent without a Trip Status.
        if (isAttachmentsLoaded) {
            val dateStr = fetchedJobDetails.jobEndDateTime?.let { dateFormat.format(it) } ?: ""
            val jsonObject = JSONObject()
            // An empty job ID is reported as "NA" rather than as an empty string.
            jsonObject.put("Job ID", bookingReference.isEmpty().let { if (it) "NA" else bookingReference })
            jsonObject.put("Job From", containerNumber)

            if (fetchedJobDetails.status == JobStatus.Ended) {
                jsonObject.put("Trip Status", "Ended")
                // The left-to-right mark keeps the formatted date reading left to right when shown
                // in right-to-left text.
                jsonObject.put("Job Ended On", "\u200e$dateStr")
            } else if (fetchedJobDetails.status == JobStatus.Cancel) {
                jsonObject.put("Trip Status", "Cancelled")
            }

            // The same properties go under a different event name depending on whether earnings
            // are being edited.
            if (isEditingEarnings) {
                AnalyticsHelper.trackEventWithProps(
                    mixpanel,
                    "history_edit_earnings",
                    jsonObject
                )
            } else {
                AnalyticsHelper.trackEventWithProps(
                    mixpanel,
                    "history_view_trip_details",
                    jsonObject
                )
            }
        }
    }

    override fun showMessage(deviceId: String) {
        // Messages carrying this device's own id are ignored, so only messages from other devices
        // are handled.
        if (currentDeviceId != deviceId) {
            handleChatResponse(deviceId)
        }
    }

    fun onEarningsSubmitted(submitted: Boolean) {
        Log.e("EditView", "Submitted: $submitted")
        // After a submit the toggle is hidden. Otherwise it is reset to unchecked and collapsed,
        // rebound, and shown again.
        if (submitted) {
            findViewById<CheckBox>(ViewIds.cbTripEarning).gone()
        } else {
            findViewById<CheckBox>(ViewIds.cbTripEarning).isChecked = false
            findViewById<CheckBox>(ViewIds.cbTripEarning).rotation = 90F
            setupTripEarningToggle()
            findViewById<CheckBox>(ViewIds.cbTripEarning).visible()
        }
    }


    override fun onItemDelete(tripformItemId: TripPriceItem) {
        getJobViewModel().onContainerPriceSelected(tripformItemId)
    }

    override fun onContainerRetry() {
        getJobViewModel().onContainerRetry()
    }

    override fun showTrailer(trailerList: TrailerResponseEntity) {

        fileNames.clear()
        fileNames.addAll(trailerList.suggestedTrailerNumbers)
        adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, fileNames)
        trailerNumberField?.setAdapter(adapter)
        // trailerNumberField must already be set, or the !! throws. With more than four typed
        // characters the suggestion list is closed; otherwise it is opened to offer the new
        // suggestions.
        val noOfChars = trailerNumberField?.text?.length!!
        if (noOfChars > 4) {
            trailerNumberField?.dismissDropDown()
        } else {
            trailerNumberField?.showDropDown()
        }
    }


    override fun showJobStatus(jobId: Int) {
        // The toggle is unchecked before the handler is reattached, and the charge row for this
        // job is then removed from the view.
        findViewById<CheckBox>(ViewIds.cbEditCharges).isChecked = false
        setupEditChargesToggle()
        findViewById<AdditionalChargesView>(ViewIds.additionalChargesView).removeChargeRow(jobId)
    }


    override fun onJobAttachment(attachmentResponse: JobDetailAttachmentResponse) {
        // Type 0 attachments live in attachmentList and every other type in documentAttachments.
        // Only the first entry with the matching id is removed. The section is refreshed even when
        // nothing matched.
        if (attachmentResponse.attachmentType == 0) {
            val item = attachmentList.firstOrNull { it.attachmentId == attachmentResponse.attachmentId }
            if (item != null) {
                attachmentList.remove(item)
            }
        } else {
            val item =
                documentAttachments.firstOrNull { it.attachmentId == attachmentResponse.attachmentId }
            if (item != null) {
                documentAttachments.remove(item)
            }
        }
        updateAttachmentSection()
    }

    override fun onAddChargeBody(addChargeBody: AddChargeBody) {
        // Charge bodies only accumulate here; nothing in this class clears them.
        addChargeBodies.add(addChargeBody)
    }


    override fun onFinish() {
        finish()
    }

    override fun showJobPosition(position: Int) {
        findViewById<ChatBadgeNumberView>(ViewIds.chatBadgeNumberView).setBadgeNumber(position)
    }

    override fun onSelectCurrentContainer() {
        getJobViewModel().onContainerSelected(jobId)
    }


}
