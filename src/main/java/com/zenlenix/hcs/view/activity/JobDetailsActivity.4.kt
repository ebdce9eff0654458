package com.zenlenix.hcs.view.activity

import analytics.MixpanelTracker
import android.content.Intent
import android.os.Build
import android.text.Html
import android.view.View
import android.view.ViewStub
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.text.HtmlCompat
import injection.BaseActivity
import app.joblist.ChatFragment
import chat.ChatListFragment
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.JobDetailAttachmentResponse
import com.zenlenix.hcs.entity.request.AddChargeBody
import com.zenlenix.hcs.entity.request.JobAttachmentRequest
import com.zenlenix.hcs.entity.request.UpdateTripFormPricingItemBody
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.service.AdditionalUpdateService
import com.zenlenix.hcs.service.JobUpdateService
import com.zenlenix.hcs.ui.model.JobListItem
import com.zenlenix.hcs.ui.widget.AdditionalChargesView
import com.zenlenix.hcs.ui.widget.ContainerInfoView
import com.zenlenix.hcs.ui.widget.HistoryChargesView
import com.zenlenix.hcs.worker.AttachmentWorker
import app.navigation.JobDetailView
import dialog.DialogHelper
import extensions.applySchedulers
import extensions.gone
import extensions.visible
import java.util.ArrayList
import kotlin.UninitializedPropertyAccessException
import org.json.JSONObject
import app.contracts.JobAttachmentRepository
import app.contracts.JobAttachmentSocket
import app.contracts.JobDetailSocket
import app.tracking.AnalyticsHelper
import app.tracking.DeviceInfo
import work.WorkController

class JobDetailsActivity : BaseActivity(), JobDetailView, AdditionalChargesView.EventListener,
    HistoryChargesView.ItemListener, ContainerInfoView.SealNumberListener,
    ContainerInfoView.ContainerNumberListener,
    ContainerInfoView.TareWeightListener, ContainerInfoView.SliderListener,
    GeofenceDialogActivity.ActionListener, JobAttachmentSocket.AttachmentListener,
    JobDetailSocket.JobDetailListener, ChatFragment.ChatListener {
    private var attachmentsLoaded = false

    private var ongoingStateView: View? = null
    private var chatRequested = false
    private var chatPending = false
    private var trailerNumberField: AutoCompleteTextView? = null
    private lateinit var fetchedJobDetails: JobListItem
    private var pricingIdFilter = StringBuilder()

    private var attachmentList = ArrayList<JobDetailAttachmentResponse>()
    private var documentAttachments = ArrayList<JobDetailAttachmentResponse>()
    private var attachmentRequests = ArrayList<JobAttachmentRequest>()
    private var attachmentNote: String? = ""
    private var containerNumber: String? = ""
    private var bookingReference: String? = ""
    private var jobId: Int = 0
    private var activity: JobDetailsActivity = this
    private var currentDeviceId: String? = ""
    private val pricingItems = ArrayList<UpdateTripFormPricingItemBody>()
    private val addChargeBodies = ArrayList<AddChargeBody>()

    private lateinit var mixpanel: MixpanelTracker

    private fun showJobLocations(jobDetails: JobListItem) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            (findCachedView(ViewIds.tvLocationFrom) as TextView).text =
                Html.fromHtml(jobDetails.locationFrom ?: "", Html.FROM_HTML_MODE_COMPACT)
            (findCachedView(ViewIds.tvLocationTo) as TextView).text =
                Html.fromHtml(jobDetails.locationTo ?: "", Html.FROM_HTML_MODE_COMPACT)
            // Windows-style line breaks become HTML breaks and U+2028 separators are dropped,
            // since Html.fromHtml would otherwise collapse the first into spaces and render the
            // second as stray whitespace.
            val jobTitle = jobDetails.jobTitle?.replace("\r\n", "<br />")?.replace("\u2028", "")
            (findCachedView(ViewIds.tvJobTitle) as TextView).text =
                Html.fromHtml(jobTitle ?: "", Html.FROM_HTML_MODE_COMPACT)
        } else {
            // On older releases an empty or null location leaves the previous text in place,
            // whereas the newer branch always overwrites it, clearing the field when the value is
            // missing.
            if (!jobDetails.locationFrom.isNullOrEmpty()) {
                (findCachedView(ViewIds.tvLocationFrom) as TextView).text =
                    HtmlCompat.fromHtml(jobDetails.locationFrom.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            if (!jobDetails.locationTo.isNullOrEmpty()) {
                (findCachedView(ViewIds.tvLocationTo) as TextView).text =
                    HtmlCompat.fromHtml(jobDetails.locationTo.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            val jobTitle = jobDetails.jobTitle?.replace("\r\n", "<br />")?.replace("\u2028", "")
            (findCachedView(ViewIds.tvJobTitle) as TextView).text =
                HtmlCompat.fromHtml(jobTitle ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        (findCachedView(ViewIds.tvLocationFrom) as TextView).setOnClickListener {
            onLocationFromClick(jobDetails, it)
        }
        (findCachedView(ViewIds.tvLocationTo) as TextView).setOnClickListener {
            onLocationToClick(jobDetails, it)
        }
    }

    private fun onEditCancelClick(view: View) {
        (findCachedView(ViewIds.cbEditCharges) as CheckBox).isChecked = false
        (findCachedView(ViewIds.historyChargesView) as HistoryChargesView).setEditing(false)
        // editEnabled lives in the companion object, so its value is shared by every instance of
        // this screen.
        if (editEnabled) {
            try {
                // Opening the pricing screen needs the fetched job details, which may not have
                // loaded yet.
                startTripFormPricingItemActivity()
            } catch (e1: UninitializedPropertyAccessException) {
                e1.printStackTrace()
            }
        }
    }

    private fun onLocationFromClick(jobDetails: JobListItem, view: View) {
        if (getLocationHelper().isLocationEnabled() && getJobDataSource().isNavigationEnabled()) {
            if (!jobDetails.locationFrom.isNullOrEmpty()) {
                navigateToJobLocation(
                    jobDetails.locationFrom,
                    jobDetails.locationFromLatitude,
                    jobDetails.locationFromLongitude
                )
            } else {
                showNoLatLngRouteError()
            }
        } else {
            showNoLatLngRouteError()
        }
    }

    private fun onChatClick(view: View) {
        val mixpanelTracker = mixpanel
        val props = JSONObject()
        props.put("Current Page", "Trip Details")
        AnalyticsHelper.trackEventWithProps(
            mixpanelTracker,
            "chat_click",
            props
        )
        chatRequested = true
        openChatFragment()
    }

    private fun onLocationToClick(jobDetails: JobListItem, view: View) {
        if (getLocationHelper().isLocationEnabled() && getJobDataSource().isNavigationEnabled()) {
            if (!jobDetails.locationTo.isNullOrEmpty()) {
                navigateToJobLocation(
                    jobDetails.locationTo,
                    jobDetails.locationToLatitude,
                    jobDetails.locationToLongitude
                )
            } else {
                showNoLatLngRouteError()
            }
        } else {
            showNoLatLngRouteError()
        }
    }

    private fun startAddChargeActivity() {
        startActivityForResult(AddChargeActivity.createIntent(
            activity,
            jobId
        ), 1)
    }

    private fun startAdditionalUpdateService() {
        // The service is started only when at least one charge has been queued.
        if (addChargeBodies.size > 0) {
            val intent = Intent(this, AdditionalUpdateService::class.java)
            intent.putExtra(
                "EXT_JOB_ID", jobId
            )
            intent.putExtra(
                "EXT_ITEM_ARRAY",
                addChargeBodies.toTypedArray()
            )
            startService(intent)
        }
    }

    private fun openChatFragment() {
        // fetchedJobDetails is lateinit; tapping chat before details have loaded throws
        // UninitializedPropertyAccessException, which is caught here, so the tap does nothing.
        try {
            // Pending pricing edits and added charges are submitted before the chat covers the
            // screen, so they are not lost if the user leaves from the chat.
            submitPricingItems()
            startAdditionalUpdateService()
            val chatFragment = ChatFragment.newInstance(
                fetchedJobDetails.id,
                fetchedJobDetails.psaTripId,
                fetchedJobDetails.isDoubleMount!!,
                false
            )
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_in_from_bottom,
                    0
                )
                .replace(R.id.flChatContainer, chatFragment)
                .commit()
        } catch (e1: UninitializedPropertyAccessException) {
            e1.printStackTrace()
        }
    }

    private fun updateTripFormPricing() {
        val items = (findCachedView(ViewIds.historyChargesView) as HistoryChargesView).updatedItems
        // An empty filter sends every updated item; a non-empty filter is a comma-separated list
        // of pricing ids to leave out.
        if (pricingIdFilter.length == 0) {
            getTripFormInteractor().updatePricingItems(items).applySchedulers().subscribe()
        } else {
            // Each part must parse as an Int, or toInt throws NumberFormatException. With two or
            // more ids, nothing is added, so no update is sent at all.
            val parts = pricingIdFilter.split(",").toTypedArray()
            pricingItems.clear()
            // With a single filtered id, every other updated item is sent
            if (parts.size == 1) {
                for (item in items) {
                    // Throws NumberFormatException if the single filter part is not an integer.
                    if (item.tripFormItemPricingId != parts[0].toInt()) pricingItems.add(item)
                }
            }
            // Nothing is sent when every updated item was filtered out.
            if (pricingItems.isNotEmpty()) getTripFormInteractor().updatePricingItems(pricingItems).applySchedulers().subscribe()
        }
    }

    private fun showJobDetailFragment() {
        val chatListFragment = ChatListFragment.newInstance("JobDetail", jobId, attachmentNote, true)
        supportFragmentManager.beginTransaction()
            .replace(R.id.flChatContainer, chatListFragment)
            .commit()
        hideJobContent()
    }

    private fun handleChatResponse(response: String) {
        // The response arrives as a JSON string, so the surrounding quotes are stripped before it
        // is compared with the device id; for example "\"abc\"" matches currentDeviceId "abc".
        val isMyChat = response.replace("\"", "") == currentDeviceId
        getJobDataSource().setChatOwner(isMyChat)
        // The chat screen only opens if the user asked for it, so socket pushes without a prior
        // tap update ownership silently.
        if (chatRequested) {
            val chatFragment = ChatFragment.newInstance(
                fetchedJobDetails.id,
                fetchedJobDetails.psaTripId,
                fetchedJobDetails.isDoubleMount!!,
                chatPending
            )
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_in_from_bottom,
                    0
                )
                .replace(R.id.flChatContainer, chatFragment)
                .commit()
            // The pending flag is consumed by this one fragment and must not carry over to the
            // next chat opening.
            chatPending = false
        }
    }

    private fun startJobCancelActivity(jobDetails: JobListItem) {
        startActivityForResult(JobCancelActivity.createIntent(
            activity,
            jobDetails
        ), 1)
    }

    private fun startJobUpdateService() {
        val intent = Intent(this, JobUpdateService::class.java)
        intent.putExtra(
            "EXT_JOB_ID", jobId
        )
        intent.putExtra("EXT_TRAILER_NUMBER", trailerNumberField?.text?.toString())
        intent.putExtra(
            "EXT_MOBILE_OS", DeviceInfo.getMobileOs()
        )
        startService(intent)
    }

    private fun startAttachmentActivity(key: String) {
        val intent = AttachmentActivity.createIntent(
            this, key,
            jobId, attachmentNote, containerNumber, bookingReference
        )
        startActivity(Intent(intent))
    }

    private fun startTripFormPricingItemActivity() {
        // Throws NullPointerException if the job has no pricing list; only the first pricing entry
        // supplies the form and item ids.
        if (fetchedJobDetails.tripFormItemPricings!!.isNotEmpty()) {
            val tripFormId = fetchedJobDetails.tripFormItemPricings!![0].tripFormId!!
            val itemId = fetchedJobDetails.tripFormItemPricings!![0].tripFormItemId!!
            val intent = AddTripFormPricingItemActivity.createIntent(
                this, tripFormId, itemId
            )
            startActivity(intent)
        }
    }

    private fun showAttachmentDialog() {
        DialogHelper.showOptionsDialog(
            this,
            R.string.attach_file_dialog_title,
            R.array.profile_avatar_dialog_options
        ) { dialog, which ->
            this.handleAttachmentChoice(
                dialog,
                which
            )
        }
    }

    private fun bindOngoingState(jobDetails: JobListItem) {
        // After the first inflate the stub is replaced by a view with this id, so a non-null
        // result means the layout is already present and must not be inflated again.
        ongoingStateView = findViewById(R.id.inflateOngoingStub)
        if (ongoingStateView == null) {
            (findCachedView(ViewIds.ongoingStateStub) as ViewStub).apply {
                layoutResource =
                    R.layout.item_trip_details_on_going_state
                ongoingStateView = inflate()
            }
        }
        if (ongoingStateView != null) {
            // Rebuilt on every bind; entries already uploaded are marked complete at progress 100.
            attachmentRequests.clear()
            val jobAttachments = jobDetails.attachments
            if (!jobAttachments.isNullOrEmpty()) {
                attachmentList.clear()
                // Type 0 entries are the ones listed as attachments; type 1 entries go to the
                // document section.
                attachmentList.addAll(jobDetails.attachments!!.filter { it.attachmentType == 0 })
                documentAttachments.clear()
                documentAttachments.addAll(jobDetails.attachments!!.filter { it.attachmentType == 1 })
                updateEpodSection()
                if (!attachmentList.isNullOrEmpty()) {
                    attachmentList.forEach {
                        attachmentRequests.add(
                            JobAttachmentRequest(
                                true,
                                it.attachmentId,
                                it.uploadId,
                                it.fileUrl,
                                100
                            )
                        )
                    }
                }
            }
            // While an upload is running, the progress layout replaces the attachment list, and
            // queued uploads are added so the list is not treated as empty below.
            if (AttachmentWorker.isRunning()) {
                ongoingStateView?.findViewById<ConstraintLayout>(ViewIds.clAttachments)?.gone()
                ongoingStateView?.findViewById<TextView>(ViewIds.tvAttachmentStatus)?.text =
                    getString(R.string.uploading_attachment)
                ongoingStateView?.findViewById<CoordinatorLayout>(ViewIds.attachmentProgressLayout)?.visible()
                if (JobAttachmentRepository.getPendingUploads().isNotEmpty()) {
                    attachmentRequests.addAll(JobAttachmentRepository.getPendingUploads())
                }
            } else if (AttachmentWorker.getJobId() != jobId && !attachmentsLoaded) {
                WorkController
                    .getInstance(this)
                    .cancelAllWorkByTag("attachment_work_output")
                AttachmentWorker.setRunning(false)
                // -1 marks the worker as belonging to no job.
                AttachmentWorker.setJobId(-1)
                updateAttachmentSection()
            }
            // With nothing uploaded or queued, the progress layout is hidden again even if the
            // branch above showed it.
            if (attachmentRequests.isNullOrEmpty()) {
                ongoingStateView?.findViewById<CoordinatorLayout>(ViewIds.attachmentProgressLayout)?.gone()
                ongoingStateView?.findViewById<ConstraintLayout>(ViewIds.clAttachments)?.visible()
            }
            ongoingStateView?.findViewById<CoordinatorLayout>(ViewIds.attachmentProgressLayout)
                ?.setOnClickListener { onAttachmentsClick(it) }
            ongoingStateView?.findViewById<ConstraintLayout>(ViewIds.clAttachments)
                ?.setOnClickListener { openAttachmentScreen(jobDetails, it) }
            ongoingStateView?.findViewById<ConstraintLayout>(ViewIds.clUploadDocuments)
                ?.setOnClickListener { openDeliveryAttachments(it) }
        }
    }

    companion object {
        /**
         * The setter is private, so only this class can change the shared reference; readers
         * elsewhere may see null.
         */
        var instance: JobDetailsActivity? = null
            private set
        var storedValue: Double = 0.0
        var jobList: List<JobListItem> = emptyList()
        var editEnabled: Boolean = true
    }
}
