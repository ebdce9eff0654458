package com.zenlenix.hcs.view.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.bumptech.glide.Glide
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.entity.JobContainerCollectedTimeResponse
import com.zenlenix.hcs.entity.JobDetailAttachmentResponse
import com.zenlenix.hcs.entity.request.JobAttachmentRequest
import com.zenlenix.hcs.entity.request.JobContainerCollectedTimeRequest
import com.zenlenix.hcs.entity.request.LocationBody
import com.zenlenix.hcs.entity.request.UpdateTripFormPricingItemBody
import com.zenlenix.hcs.ui.model.JobListItem
import com.zenlenix.hcs.ui.widget.AdditionalChargesView
import com.zenlenix.hcs.ui.widget.ChatBadgeNumberView
import com.zenlenix.hcs.ui.widget.ContainerInfoView
import com.zenlenix.hcs.ui.widget.HistoryChargesView
import app.joblist.ChatFragment
import com.zenlenix.hcs.view.fragment.DeliveryFragment
import app.joblist.JobListFragment
import com.zenlenix.hcs.worker.AttachmentWorker

import i1.u_2
import v0.a_2
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

import javax.inject.Inject

import base.BaseActivity
import app.navigation.JobDetailView
import app.tracking.AnalyticsHelper
import extension.gone
import extension.show
import app.contracts.ActivityHelper
import app.contracts.JobAttachmentRepository
import app.contracts.JobAttachmentSocket
import app.contracts.JobDetailSocket
import app.interactor.TripFormInteractor
import app.presenter.JobDetailsPresenter
import permissions.PermissionHelper
import app.model.SealItem
import dialog.DialogHelper
import ui.LayoutHelper

import org.json.JSONObject

class JobDetailsActivity : BaseActivity(), JobDetailView, AdditionalChargesView.EventListener,
    HistoryChargesView.EventListener, ContainerInfoView.ContainerNumberListener,
    ContainerInfoView.SealNumberListener, ContainerInfoView.TareWeightListener,
    ContainerInfoView.SliderListener, GeofenceDialogActivity.ActionListener,
    JobAttachmentSocket.AttachmentListener, JobDetailSocket.JobDetailListener,
    ChatFragment.ChatListener {

    @Inject
    public lateinit var jobDetailsPresenter: JobDetailsPresenter

    @Inject
    public lateinit var tripFormInteract: TripFormInteractor

    private lateinit var fetchedJobDetails: JobListItem
    private var pricingFilterDTIds: StringBuilder = StringBuilder()
    private var imagesAttached: ArrayList<JobDetailAttachmentResponse> =
        ArrayList<JobDetailAttachmentResponse>()
    private var docAttached: ArrayList<JobDetailAttachmentResponse> =
        ArrayList<JobDetailAttachmentResponse>()
    private var pathList: ArrayList<JobAttachmentRequest> = ArrayList<JobAttachmentRequest>()
    private var selectedContainerNumber: String? = ""
    private var deviceId: String? = ""
    private var locations: HashMap<String, LocationBody> = HashMap<String, LocationBody>()
    private val tripformItemIds: ArrayList<Int> = ArrayList<Int>()
    private val booksArrayList: ArrayList<UpdateTripFormPricingItemBody> =
        ArrayList<UpdateTripFormPricingItemBody>()
    private var dd: SimpleDateFormat? = null
    private var sdf: SimpleDateFormat? = null
    private var filenames: ArrayList<String>? = null
    private var containerSealList: ArrayList<SealItem>? = null
    private var adapter: ArrayAdapter<String>? = null

    private val firstCheckedListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked -> onFirstCheckedChanged(isChecked) }
    private val secondCheckedListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked -> onSecondCheckedChanged(isChecked) }
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            onNetworkStateChanged(intent)
        }
    }

    /**
     * When not opened from history, errors are dropped silently; from history, only an analytics
     * event with placeholder values is recorded.
     */
    override fun showError(error: Throwable) {
        if (isFromHistory) {
            val properties = JSONObject()
            properties.put("Job ID", "Error")
            properties.put("Job From", "Error")
            properties.put("Trip Status", "Error")
            if (isEditingEarnings) {
                AnalyticsHelper.trackEventWithProps(mixpanel, "history_edit_earnings", properties)
            } else {
                AnalyticsHelper.trackEventWithProps(mixpanel, "history_view_trip_details", properties)
            }
        }

    }

    override fun onContainerNumberChanged(viewId: Int, shouldHide: Boolean) {
        removeEditingItem(
            "CONTAINER",
            viewId
        )
    }

    /**
     * The result carries EXT_JOB_ID with code 1, so the caller can tell which job was cleared. The
     * worker output is cleared and its state reset before the activity finishes.
     */
    override fun clearJobDetails() {
        u_2.d(
            this
        ).a(
            "attachment_work_output"
        )
        AttachmentWorker.setUploading(false)
        // -1 means no job is uploading; the id checks elsewhere compare against it.
        AttachmentWorker.setCurrentJobId(-1)
        val intent = Intent()
        intent.putExtra("EXT_JOB_ID", jobId)
        setResult((1), intent)
        finish()
    }

    override fun showJobId(jobId: Int) {
        (findCachedView(ViewIds.secondCheckBox) as CheckBox).setChecked(false)
        refreshHistoryCharges()
        (findCachedView(ViewIds.historyChargesView) as HistoryChargesView).removeItemView(jobId)
    }

    override fun showStopNumber(jobId: Int) {
        // The worker's state is reset only when it is uploading for this job id, so uploads for
        // other jobs keep running.
        if (AttachmentWorker.getCurrentJobId() == jobId) {
            u_2.d(this)
                .a("attachment_work_output")
            AttachmentWorker.setUploading(false)
            AttachmentWorker.setCurrentJobId(-1)
        }
        // The dialog is not cancelable, so the only way out is the okay action, which goes back.
        if (this.jobId == jobId) {
            DialogHelper.showDialog(this,
                getString(R.string.job_status_cancel),
                getString(R.string.job_delete_message),
                getString(R.string.action_okay),
                { view: View? ->
                    onBackClicked(
                        this,
                        view
                    )
                },
                cancelable = false)
        }
    }

    override fun hideJobDetails() {
        val layoutLoading = findCachedView(ViewIds.loadingView) as RelativeLayout
        gone(layoutLoading)
    }

    /**
     * Only a delay for the job shown here triggers a reload.
     */
    override fun showDelay(jobId: Int) {
        if (this.jobId == jobId) {
            this.jobDetailsPresenter.loadJobDetails(jobId)
        }

    }

    override fun onAttachmentsReceived(attachment: JobDetailAttachmentResponse) {
        // Pushed attachments are ignored during an upload; the upload listener registered in
        // onCreate reloads the job details when the upload completes.
        if (!AttachmentWorker.isUploading()) {
            // Type 0 is kept in the image list and any other type in the document list; contains()
            // stops duplicates when the same attachment arrives twice.
            if (attachment.attachmentType == 0) {
                if (!imagesAttached.contains(attachment)) {
                    imagesAttached.add(attachment)
                }
            } else {
                if (!docAttached.contains(attachment)) {
                    docAttached.add(attachment)
                }
            }
            updateAttachmentSection()
        }
    }

    override fun showCollectedTimeEmpty() {
        finish();
    }

    override fun showCollectedCount(jobId: Int) {
        // This follows the same reset rule as showStopNumber, but the screen closes at once
        // without a dialog when the id matches.
        if (AttachmentWorker.getCurrentJobId() == jobId) {
            u_2.d(this)
                .a("attachment_work_output")
            AttachmentWorker.setUploading(false)
            AttachmentWorker.setCurrentJobId(-1)
        }
        if (this.jobId == jobId) {
            finish()
        }
    }

    override fun onSlide(trailerNumber: Int, containerNumber: Int, isEnabled: Boolean) {
        val properties = JSONObject()
        properties.put("Ongoing Job Code", jobDataSource.getOngoingJobCode())
        // fetchedJobDetails is lateinit, so a slide before the job details have loaded throws.
        properties.put("Job From", fetchedJobDetails.jobCreatedFrom)

        if (isEnabled) {
            properties.put("Container No. Filled", "Yes")
        } else {
            properties.put("Container No. Filled", "No")
        }
        AnalyticsHelper.trackEventWithProps(mixpanel, "trip_details_collected", properties)
        // The collected time is sent first; onCollectedTimeShown then reloads the job details once
        // the server answers.
        this.jobDetailsPresenter.updateContainerCollectedTime(
            JobContainerCollectedTimeRequest
                (trailerNumber, containerNumber)

        )
        jobDataSource.setContainerCollected(true)
        // The trailer item leaves edit mode only when its input currently has focus; the null
        // checks cover cases where the trailer view was never inflated.
        if (this.trailerEditView != null && this.trailerEditView!!.findViewById<AutoCompleteTextView>(ViewIds.trailerNumberInput) != null) {
            if (this.trailerEditView != null && this.trailerEditView!!.findViewById<AutoCompleteTextView>(
                    ViewIds.trailerNumberInput
                )
                    .hasFocus()
            ) {
                // The trailer input has focus
                removeEditingItem(
                    "TRAILER",
                    0
                )
            }
        }

    }

    fun setupTrailerInput(etTrailerNumber: EditText?) {
        if (etTrailerNumber?.hasFocus() == true) {
            etTrailerNumber.clearFocus()
        }
    }

    override fun onCollectedTimeShown(response: JobContainerCollectedTimeResponse) {
        this.jobDetailsPresenter.loadJobDetails(this.jobId)
    }

    private var ongoingStateView: View? = null

    private var jobId = 0
    private var isAttachmentsLoaded = false
    private var isFromHistory = false
    private var trailerEditView: View? = null
    private var chatPending = false
    private var isEditingEarnings = false
    private lateinit var mixpanel: q9.i_2

    @Inject
    lateinit var addJobAttachmentConnection: JobAttachmentSocket

    @Inject
    lateinit var deleteJobAttachmentConnection: JobDetailSocket

    @Inject
    lateinit var networkLocationManager: ActivityHelper

    private var chatRequested = false


    override fun onChargeRemoved(itemId: Int) {
        jobDetailsPresenter.deleteCharge(this.jobId, itemId)
    }


    override fun onItemUpdate(item: UpdateTripFormPricingItemBody) {
        // Build a comma-separated list of unique pricing item IDs.
        val id = item.tripFormItemPricingId.toString()
        // The match is a plain substring test, so an id like 12 counts as present when 123 is
        // already in the list. For example, adding 5, 7 and 5 gives "5,7".
        if (!pricingFilterDTIds.contains(id, false)) {
            if (pricingFilterDTIds.length == 0) {
                pricingFilterDTIds.append(item.tripFormItemPricingId)
            } else {
                pricingFilterDTIds.append(",").append(item.tripFormItemPricingId)
            }
        }

        // Only the latest item is submitted; the list is cleared first, so earlier edits are not
        // resent.
        booksArrayList.clear()
        booksArrayList.add(item)
        submitPricingItems()
    }

    fun setChatRequested(requested: Boolean) {
        this.chatRequested = requested
    }

    fun setChatPending(pending: Boolean) {
        this.chatPending = pending
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        refreshOnResult(requestCode, resultCode)
        // easyImage is a lateinit in DeliveryFragment, so reaching it before it is set throws
        // UninitializedPropertyAccessException; that case is logged and ignored.
        try {
            DeliveryFragment.instance?.easyImage
                ?.c(requestCode, resultCode, data, this, JobDetailsImageFilesListener())
        } catch (e: UninitializedPropertyAccessException) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        val fragment = this.chatFragment
        if (fragment is DeliveryFragment) {
            val isPrintMode = fragment.isPrintMode
            // In print mode, back removes the map and slides the fragment out instead of leaving;
            // otherwise the print view is shown. When no DeliveryFragment is present, back
            // finishes the activity.
            if (isPrintMode) {
                fragment.removeMapFragment()
                showMainViews()
                w1().k().r(
                    R.anim.slide_out_to_bottom,
                    (0)
                ).o(fragment).h()
                return
            }
            DeliveryFragment.instance?.showPrintView()
        } else {
            finish()
        }
    }

    @SuppressLint("HardwareIds")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_details)
        f2(R.string.job_details_page_title)
        ChatFragment.setListener(this)
        this.jobId = getIntent().getIntExtra("EXT_JOB_ID", 0)
        this.isFromHistory = getIntent().getBooleanExtra("INTENT_FROM", false)
        this.isEditingEarnings = getIntent().getBooleanExtra("IS_EDITABLE_EARNING", false)
        // ANDROID_ID is read directly from secure settings, which is why the HardwareIds lint
        // warning is suppressed.
        this.deviceId = Settings.Secure.getString(
            this.contentResolver, Settings.Secure.ANDROID_ID
        )

        a_2.b(this).c(
            networkReceiver,
            IntentFilter("net")

        )

        // The static instance is set on every create and is never cleared in onDestroy.
        instance = this
        this.mixpanel = AnalyticsHelper.getMixpanel(this)
        val loader = Glide.with(this)
            .load(R.raw.loading_logo)


        loader.into(findCachedView(ViewIds.loadingLogo) as ImageView)
        this.populateLocations()


        val scrollView = findCachedView(ViewIds.mainScrollView) as ScrollView
        LayoutHelper.setUpScrollView(scrollView)
        this.jobDetailsPresenter.start()
        // filenames is still null here, so the adapter starts out with no backing list.
        adapter = ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, filenames)
        (findCachedView(ViewIds.resetText) as TextView)
            .setOnClickListener(this::onResetClicked)

        (findCachedView(ViewIds.editCancelText) as TextView)
            .setOnClickListener(this::onEditCancelClick)

        // Flag 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, which keeps the display on
        // while this screen is visible.
        getWindow()
            .addFlags(
                128
            )

        (findCachedView(ViewIds.firstCheckBox) as CheckBox)
            .setOnCheckedChangeListener(
                firstCheckedListener
            )

        (findCachedView(ViewIds.secondCheckBox) as CheckBox)
            .setOnCheckedChangeListener(
                secondCheckedListener
            )


        (findCachedView(ViewIds.chatBadgeView) as ChatBadgeNumberView)
            .setOnClickListener(this::onChatClick)

        (findCachedView(ViewIds.additionalChargesView) as AdditionalChargesView)
            .setEventListener(this)

        (findCachedView(ViewIds.historyChargesView) as HistoryChargesView)
            .setEventListener(this)

        (findCachedView(ViewIds.containerInfoView) as ContainerInfoView)
            .setEventListener(this)

        (findCachedView(ViewIds.containerInfoView) as ContainerInfoView)
            .setEventListenerForSeal(this)

        (findCachedView(ViewIds.containerInfoView) as ContainerInfoView)
            .setEventListenerForTareWeight(this)

        (findCachedView(ViewIds.containerInfoView) as ContainerInfoView)
            .setSliderEventListener(this)

        GeofenceDialogActivity.setListener(this)
        registerScrollListener()

        // On devices whose default locale does not display in English, dates are formatted with
        // the English locale so day and month names stay in English.
        if (java.util.Locale.getDefault().displayLanguage != "English") {
            dd = SimpleDateFormat("EEE, dd MMM yyyy HH:mm", java.util.Locale.ENGLISH)
        }
        // The upload listener captures this activity and refreshes this jobId when an upload
        // completes.
        AttachmentWorker.setUploadListener(object : AttachmentWorker.UploadListener {
            override fun onUploadComplete() {
                jobDetailsPresenter.loadJobDetails(jobId)
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Marking attachments as loaded before disconnecting stops the onResume branch from
        // resetting the worker state after teardown.
        isAttachmentsLoaded = true
        addJobAttachmentConnection.disconnect()
        addJobAttachmentConnection.setListener(null)
        deleteJobAttachmentConnection.disconnect()
        deleteJobAttachmentConnection.setListener(null)
        jobDetailsPresenter.dispose()
        mixpanel.k()
    }

    override fun onPause() {
        super.onPause()
        isAttachmentsLoaded = true
        // Pending pricing edits are sent again on pause and on stop, so they are not lost if the
        // activity is killed.
        submitPricingItems()
        startAdditionalUpdateService()
        mixpanel.k()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Cleared on resume and set true again in onPause, onStop and onDestroy, so it stays false
        // only while the activity is in the foreground.
        isAttachmentsLoaded = false
        if (editEnabled == true) {
            confirmExitIfPending(this)
            submitPricingItems()
            (findCachedView(ViewIds.historyChargesView) as HistoryChargesView)
                .setEditing(false)
            this.jobDetailsPresenter.loadJobDetails(this.jobId)
        } else {
            showInternetConnectionError()
            // jobList starts as an empty list and may be null; either case skips the loop so
            // nothing is shown from the cache.
            if (!jobList.isNullOrEmpty()) {
                for (job: JobListItem in jobList!!) {

                    // Only a job whose id equals this.jobId is shown; if none matches, the screen
                    // is left as it was and nothing is loaded.
                    when (jobId) {
                        job.id -> {
                            showJob(job)
                        }
                    }
                }
            }
        }
        pathList.clear()

        // While an upload is running, the upload banner replaces the attachment layout and the
        // pending attachments are copied into pathList, which was cleared just above.
        if (AttachmentWorker.isUploading()) {
            val so = ongoingStateView
            if (so != null) {
                val i = ongoingStateView
                if (i?.findViewById<ConstraintLayout>(ViewIds.uploadingLayout) != null) {
                    show(so.findViewById(ViewIds.uploadingLayout)!!)
                }
            }
            ongoingStateView?.findViewById<TextView>(ViewIds.uploadStatusText)
                ?.setText(getString(R.string.uploading_attachment))
            if (so?.findViewById<CoordinatorLayout>(ViewIds.attachmentLayout) != null) {
                val gJob = ongoingStateView
                if (gJob != null) {
                    gJob.findViewById<CoordinatorLayout>(ViewIds.attachmentLayout)
                        ?.let { gone(it) }
                }
            }
            if (JobAttachmentRepository.getPendingAttachments().size > 0) {
                pathList.addAll(JobAttachmentRepository.getPendingAttachments());
            }
        } else if (AttachmentWorker.getCurrentJobId() != jobId && !isAttachmentsLoaded) {
            u_2.d(this).a("attachment_work_output")
            AttachmentWorker.setUploading(false)
            AttachmentWorker.setCurrentJobId(-1)
            this.updateAttachmentSection()
        }
    }

    override fun onStop() {
        super.onStop()
        isAttachmentsLoaded = true
        submitPricingItems()
        startAdditionalUpdateService()
    }

    fun showMainViews() {
        val toolbar: View = this.findCachedView(ViewIds.toolBarMain)!!
        show(toolbar)
        val layoutMainContent = findCachedView(ViewIds.dataJob) as RelativeLayout
        show(layoutMainContent)
    }

    override fun showLoadingView() {
        val layoutLoading = findCachedView(ViewIds.loadingView) as RelativeLayout
        show(layoutLoading)
    }

    companion object {
        var currentValue: Double = 0.0
        val valueList: ArrayList<Double> = ArrayList()
        var instance: JobDetailsActivity? = null
            private set

        // When true, job details are loaded from the server on resume; otherwise from jobList.
        var editEnabled = true
        var jobList: List<JobListItem>? = emptyList()

        fun newIntent(
            context: Context,
            jobId: Int,
            isFromHistory: Boolean,
            isEditableEarning: Boolean = false
        ): Intent {
            val intent = Intent(context, JobDetailsActivity::class.java)
            // The three extra keys must match the ones onCreate reads; a missing EXT_JOB_ID makes
            // jobId 0, and missing booleans default to false.
            intent.putExtra("EXT_JOB_ID", jobId)
            intent.putExtra("INTENT_FROM", isFromHistory)
            intent.putExtra("IS_EDITABLE_EARNING", isEditableEarning)
            // editEnabled is companion state shared by all instances, so the most recent newIntent
            // or newIntentFromJobList call decides how every later onResume loads data.
            editEnabled = true
            return intent
        }

        fun newIntentFromJobList(context: Context, jobId: Int): Intent {
            val intent = Intent(context, JobDetailsActivity::class.java)
            intent.putExtra("EXT_JOB_ID", jobId)
            // jobList is a shared snapshot of JobListFragment.jobList taken when the intent is
            // built, not when the activity starts.
            jobList = JobListFragment.jobList
            // Setting editEnabled false makes onResume render the job from the cached jobList by
            // id instead of reloading it from the server.
            editEnabled = false
            return intent
        }
    }
}
