package com.zenlenix.hcs.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.Html
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.view.animation.AnimationUtils
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.WorkManager

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.mpt.android.stv.Slice
import com.mpt.android.stv.SpannableTextView
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.entity.JobContainerCollectedTimeResponse
import com.zenlenix.hcs.entity.JobDetailAttachmentResponse
import com.zenlenix.hcs.entity.JobStatus
import com.zenlenix.hcs.entity.JobType
import com.zenlenix.hcs.entity.TrailerResponseEntity
import com.zenlenix.hcs.entity.request.AddChargeBody
import com.zenlenix.hcs.entity.request.JobAttachmentRequest
import com.zenlenix.hcs.entity.request.JobContainerCollectedTimeRequest
import com.zenlenix.hcs.entity.request.LocationBody
import com.zenlenix.hcs.entity.request.PregateRequestBody
import com.zenlenix.hcs.entity.request.TripPriceItem
import com.zenlenix.hcs.entity.request.UpdateTripFormPricingItemBody
import com.zenlenix.hcs.service.AdditionalUpdateService
import com.zenlenix.hcs.service.JobUpdateService
import com.zenlenix.hcs.service.NetworkChangeReceiver
import com.zenlenix.hcs.ui.model.EditingContainerNumbers
import com.zenlenix.hcs.ui.model.EditingTareWeights
import com.zenlenix.hcs.ui.model.JobListItem
import com.zenlenix.hcs.ui.widget.AdditionalChargesView
import com.zenlenix.hcs.ui.widget.ChatBadgeNumberView
import com.zenlenix.hcs.ui.widget.ContainerInfoView
import com.zenlenix.hcs.ui.widget.HistoryChargesView
import com.zenlenix.hcs.worker.AttachmentWorker
import com.sembozdemir.permissionskt.askPermissions
import com.sembozdemir.permissionskt.handlePermissionsResult
import app.joblist.ChatFragment
import app.joblist.DeliveryFragment
import app.joblist.JobListFragment

import java.io.IOException
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import javax.inject.Inject

import injection.BaseActivity
import app.binding.TextChanges
import app.navigation.JobDetailView
import app.tracking.AnalyticsHelper
import app.tracking.DeviceInfo
import app.tracking.GeofenceNotiHelper
import app.util.disable
import app.util.getFloatValue
import app.util.gone
import app.util.isBlankText
import app.util.show
import app.util.subscribeIoObserveIo
import app.util.subscribeIoObserveMain
import app.util.show as visible
import app.contracts.ActivityHelper
import app.contracts.DriverRepository
import app.contracts.JobAttachmentRepository
import app.contracts.JobAttachmentSocket
import app.contracts.JobDetailSocket
import app.contracts.UserManager
import app.format.AmountFormat
import app.ui.callback.ContainerListener
import app.interactor.TripFormInteractor
import app.presenter.JobDetailsPresenter
import permissions.PermissionHelper
import app.model.SealItem
import dialog.DialogHelper
import ui.LayoutHelper
import span.CustomTypefaceSpan

import org.json.JSONObject
import rx.android.schedulers.AndroidSchedulers

/**
 * The activity implements every listener interface itself and registers as that listener in
 * onCreate or showJob. Several callbacks that carry a job id compare it with jobId before acting;
 * callbacks that carry a container or item id are passed on to the presenters or to the matching
 * custom view.
 */
class JobDetailsActivity : BaseActivity(), JobDetailView, AdditionalChargesView.EventListener,
    HistoryChargesView.EventListener, ContainerInfoView.ContainerNumberListener,
    ContainerInfoView.SealNumberListener, ContainerInfoView.TareWeightListener,
    ContainerInfoView.SliderListener, GeofenceDialogActivity.ActionListener,
    JobAttachmentSocket.AttachmentListener, JobDetailSocket.JobDetailListener,
    ChatFragment.ChatListener {

    /**
     * Drives loading. start runs in onCreate, and loadJobDetails(jobId) runs again after socket
     * events, collected-time updates, finished uploads and resume; dispose runs in onDestroy.
     * Results come back through the JobDetailView methods such as showJob.
     */
    @Inject
    public lateinit var jobDetailsPresenter: JobDetailsPresenter

    /**
     * Reads the injected dataSource on each access, so it is the same interactor that
     * getTripFormInteractor returns.
     */
    private val tripFormInteract: TripFormInteractor
        get() = dataSource

    /**
     * Assigned only in showJob. Members that read it before the first job arrives throw
     * UninitializedPropertyAccessException; removeEditingItem and isLoaded test it with
     * isInitialized, while onEditCancelClick and openChatFragment catch the exception instead.
     */
    private lateinit var fetchedJobDetails: JobListItem
    private var pricingFilterDTIds: StringBuilder = StringBuilder()
    private var imagesAttached: ArrayList<JobDetailAttachmentResponse> =
        ArrayList<JobDetailAttachmentResponse>()
    private var docAttached: ArrayList<JobDetailAttachmentResponse> =
        ArrayList<JobDetailAttachmentResponse>()
    /**
     * Rebuilt on each onResume: cleared, then given the pending attachments from
     * JobAttachmentRepository while an upload is running.
     */
    private var pathList: ArrayList<JobAttachmentRequest> = ArrayList<JobAttachmentRequest>()
    private var selectedContainerNumber: String? = ""
    private var deviceId: String? = ""
    private var locations: HashMap<String, LocationBody> = HashMap<String, LocationBody>()
    private val tripformItemIds: ArrayList<Int> = ArrayList<Int>()
    /**
     * Holds at most one body per tripFormItemPricingId, because onItemUpdate removes the older
     * body for that id before it adds the new one.
     */
    private val booksArrayList: ArrayList<UpdateTripFormPricingItemBody> =
        ArrayList<UpdateTripFormPricingItemBody>()
    private var dd: SimpleDateFormat? = null
    private var sdf: SimpleDateFormat? = null
    private var filenames: ArrayList<String>? = null
    private var containerSealList: ArrayList<SealItem>? = null
    /**
     * Suggestion adapter for the trailer field. onCreate builds it over fileNames, showTrailer
     * replaces it with a fresh adapter each time suggestions arrive, and bindTrailerSection
     * attaches whichever adapter is current.
     */
    private var adapter: ArrayAdapter<String>? = null


    /**
     * Only screens opened from history react. For them, an analytics event with every property set
     * to "Error" is sent, and its name depends on whether earnings were being edited. The
     * throwable itself is not read, and other screens do nothing.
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

    /**
     * shouldHide is not read. viewId is treated as a container id: removeEditingItem looks up the
     * ContainerInfoView entry whose containerId equals it with first, which throws
     * NoSuchElementException when no entry matches.
     */
    override fun onContainerNumberChanged(viewId: Int, shouldHide: Boolean) {
        removeEditingItem(
            "CONTAINER",
            viewId
        )
    }

    /**
     * Cancels every queued attachment upload and resets AttachmentWorker's shared flags, so the
     * next screen does not see an upload as still running. Result code 1 with EXT_JOB_ID tells the
     * calling screen which job was cleared.
     */
    override fun clearJobDetails() {
        WorkManager.getInstance(
            this
        ).cancelAllWorkByTag(
            "attachment_work_output"
        )
        AttachmentWorker.uploading = false
        AttachmentWorker.currentJobId = -1
        val intent = Intent()
        intent.putExtra("EXT_JOB_ID", jobId)
        setResult((1), intent)
        finish()
    }

    /**
     * Unchecking the second check box fires secondCheckedListener, which turns off editing in
     * HistoryChargesView. The charge rows are rebound from fetchedJobDetails before the row with
     * the given id is removed, so the rebind does not bring that row back.
     */
    override fun showJobId(jobId: Int) {
        (findCachedView(ViewIds.secondCheckBox) as CheckBox).setChecked(false)
        refreshHistoryCharges()
        (findCachedView(ViewIds.historyChargesView) as HistoryChargesView).removeItemView(jobId)
    }

    /**
     * The shared upload is stopped whenever it belongs to this id, even if this screen shows a
     * different job. The dialog appears only for the job on screen. It cannot be dismissed without
     * its button, and the button leaves through onBackPressed.
     */
    override fun showStopNumber(jobId: Int) {
        if (AttachmentWorker.currentJobId == jobId) {
            WorkManager.getInstance(this)
                .cancelAllWorkByTag("attachment_work_output")
            AttachmentWorker.uploading = false
            AttachmentWorker.currentJobId = -1
        }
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
     * Socket events for other jobs are ignored. For this job the details are fetched again and
     * arrive in showJob.
     */
    override fun showDelay(jobId: Int) {
        if (this.jobId == jobId) {
            this.jobDetailsPresenter.loadJobDetails(jobId)
        }

    }

    /**
     * Pushed attachments are dropped while an upload runs, because the attachment area then shows
     * upload progress. Type 0 goes to the image list and any other type to the document list.
     * contains relies on JobDetailAttachmentResponse equality, so a repeated push is stored once
     * only when equals matches it. Only the image count is refreshed here.
     */
    override fun onAttachmentsReceived(attachment: JobDetailAttachmentResponse) {
        if (!AttachmentWorker.uploading) {
            if (attachment.attachmentType == 0) {
                if (!attachmentList.contains(attachment)) {
                    attachmentList.add(attachment)
                }
            } else {
                if (!documentAttachments.contains(attachment)) {
                    documentAttachments.add(attachment)
                }
            }
            updateAttachmentSection()
        }
    }

    /**
     * Finishes without setting a result when the collected-time response is empty.
     */
    override fun showCollectedTimeEmpty() {
        finish();
    }

    /**
     * Runs the same upload cleanup as showStopNumber, but when the id is the job on screen it
     * closes the screen without a dialog.
     */
    override fun showCollectedCount(jobId: Int) {
        if (AttachmentWorker.currentJobId == jobId) {
            WorkManager.getInstance(this)
                .cancelAllWorkByTag("attachment_work_output")
            AttachmentWorker.uploading = false
            AttachmentWorker.currentJobId = -1
        }
        if (this.jobId == jobId) {
            finish()
        }
    }

    /**
     * Runs when the driver slides the collected control. fetchedJobDetails must already be loaded,
     * because its jobCreatedFrom is read for the analytics event. The collected flag is stored
     * through UserManager right after the request is sent, without waiting for the answer.
     */
    override fun onSlide(trailerNumber: Int, containerNumber: Int, isEnabled: Boolean) {
        val properties = JSONObject()
        properties.put("Ongoing Job Code", getJobDataSource().getOngoingJobCode())
        properties.put("Job From", fetchedJobDetails.jobCreatedFrom)

        if (isEnabled) {
            properties.put("Container No. Filled", "Yes")
        } else {
            properties.put("Container No. Filled", "No")
        }
        AnalyticsHelper.trackEventWithProps(mixpanel, "trip_details_collected", properties)
        // The collected time is sent first; showCollectedTime then reloads the job details once
        // the server answers.
        this.jobDetailsPresenter.updateContainerCollectedTime(
            JobContainerCollectedTimeRequest
                (trailerNumber, containerNumber)

        )
        getJobDataSource().setContainerCollected(true)
        // The trailer number is sent here only while its input still has focus; once focus leaves
        // the field, the listener set in bindTrailerSection sends it instead. Nothing happens when
        // trailerEditView is null or has no trailerNumberInput child.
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

    /**
     * Callers rely on the focus loss: the trailer field's focus listener sends its value when
     * focus leaves, and validateEditingFields runs this over every editing text field of
     * ContainerInfoView. A null or unfocused field is left alone.
     */
    fun setupTrailerInput(etTrailerNumber: EditText?) {
        if (etTrailerNumber?.hasFocus() == true) {
            etTrailerNumber.clearFocus()
        }
    }

    /**
     * The response body is not read; the reload brings the new collected time along with the rest
     * of the job.
     */
    override fun showCollectedTime(response: JobContainerCollectedTimeResponse?) {
        this.jobDetailsPresenter.loadJobDetails(this.jobId)
    }

    /**
     * Inflated once from ongoingStateStub by bindOngoingState. Until then it is null, and the
     * attachment and EPOD updates, which reach it through safe calls, change nothing.
     */
    private var ongoingStateView: View? = null

    /**
     * Taken from EXT_JOB_ID in onCreate, and 0 when the extra is missing. It is compared with the
     * ids carried by socket and presenter callbacks to decide whether an event concerns this
     * screen.
     */
    private var jobId = 0
    /**
     * Set to true by onPause, onStop and onDestroy, and back to false at the start of onResume.
     * showJob sends its history analytics only while it is true, showContainers receives it, and
     * bindOngoingState skips cancelling other uploads while it is true.
     */
    private var isAttachmentsLoaded = false
    private var isFromHistory = false
    private var trailerEditView: View? = null
    /**
     * Passed to ChatFragment.newInstance by handleChatResponse and reset to false once that
     * fragment opens; other classes set it through setChatPending.
     */
    private var chatPending = false
    private var isEditingEarnings = false
    /**
     * Initialised in onCreate, before any callback that tracks events. onPause and onDestroy flush
     * the queued events.
     */
    private lateinit var mixpanel: MixpanelAPI

    /**
     * These three getters are aliases of injected fields: the attachment socket, the job detail
     * socket and chargesRepository. onDestroy uses the two socket aliases to disconnect both
     * sockets and clear their listeners.
     */
    private val addJobAttachmentConnection: JobAttachmentSocket
        get() = jobAttachmentSocket

    private val deleteJobAttachmentConnection: JobDetailSocket
        get() = jobDetailSocket

    private val networkLocationManager: ActivityHelper
        get() = chargesRepository

    /**
     * Set by onChatClick or setChatRequested. handleChatResponse opens the chat fragment only when
     * this is true and does not reset it, so each later response opens the chat again.
     */
    private var chatRequested = false


    /**
     * The item id comes from AdditionalChargesView; the presenter deletes that charge for this
     * job.
     */
    override fun onChargeRemoved(itemId: Int) {
        jobDetailsPresenter.deleteCharge(this.jobId, itemId)
    }


    override fun onItemUpdate(item: UpdateTripFormPricingItemBody) {
        // Build a comma-separated list of unique pricing item IDs.
        val id = item.tripFormItemPricingId.toString()
        // Worked example: edits to item 7 and then item 9 leave the filter as "7,9".
        // updateTripFormPricing later skips these ids, because each was already sent here.
        if (!pricingIdFilter.contains(id, false)) {
            if (pricingIdFilter.length == 0) {
                pricingIdFilter.append(item.tripFormItemPricingId)
            } else {
                pricingIdFilter.append(",").append(item.tripFormItemPricingId)
            }
        }

        // pricingItems is cut down to this one item and sent at once, so the edit reaches the
        // server without waiting for pause or stop. submitPricingItems leaves the list filled, so
        // later flushes send this item again.
        pricingItems.clear()
        pricingItems.add(item)
        submitPricingItems()
        // The latest amount of each edited item goes back to the trip form screen, which sends them on leaving.
        booksArrayList.removeAll { it.tripFormItemPricingId == item.tripFormItemPricingId }
        booksArrayList.add(item)
        // Each update replaces the pending result, so the caller receives the whole set of edited
        // items when the screen closes, not only the last one.
        setResult(1, Intent().putExtra("EXT_ITEM_ARRAY", booksArrayList.toTypedArray()))
    }

    fun setChatRequested(requested: Boolean) {
        this.chatRequested = requested
    }

    fun setChatPending(pending: Boolean) {
        this.chatPending = pending
    }

    /**
     * refreshOnResult runs first, for any result. The same result is then passed to the image
     * picker of the open DeliveryFragment; UninitializedPropertyAccessException is caught because
     * that fragment's easyImage may not be set yet.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        refreshOnResult(requestCode, resultCode)
        try {
            DeliveryFragment.getInstance()?.easyImage
                ?.handleActivityResult(requestCode, resultCode, data, this, JobDetailsImageFilesListener())
        } catch (e: UninitializedPropertyAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Inside the EPOD fragment, back first leaves print mode. With print mode on, the map and the
     * fragment are removed and the main views come back; otherwise the fragment is asked to show
     * its print view and the activity stays open. With any other fragment in the container, or
     * none, back finishes the activity.
     */
    override fun onBackPressed() {
        val fragment = getChatFragment()
        if (fragment is DeliveryFragment) {
            val isPrintMode = fragment.printMode
            if (isPrintMode) {
                fragment.removeMapFragment()
                showMainViews()
                supportFragmentManager.beginTransaction().setCustomAnimations(
                    R.anim.slide_out_to_bottom,
                    (0)
                ).remove(fragment).commit()
                return
            }
            DeliveryFragment.getInstance()?.showPrintView()
        } else {
            finish()
        }
    }

    /**
     * The order matters. The cached view lookups need the content view, the presenter needs jobId
     * before start, and the built-in location table must exist before any location can be tapped.
     */
    @SuppressLint("HardwareIds")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_details)
        setToolbarTitle(R.string.job_details_page_title)
        ChatFragment.setListener(this)
        // Missing extras default to job 0, not opened from history, and earnings not being edited.
        this.jobId = getIntent().getIntExtra("EXT_JOB_ID", 0)
        this.isFromHistory = getIntent().getBooleanExtra("INTENT_FROM", false)
        this.isEditingEarnings = getIntent().getBooleanExtra("IS_EDITABLE_EARNING", false)
        // This device id is compared with the id in chat responses to tell whether this device is
        // the one on shift.
        this.currentDeviceId = Settings.Secure.getString(
            this.contentResolver, Settings.Secure.ANDROID_ID
        )

        // Listens for the in-app "net" broadcast; the receiver reloads only while no job has been
        // shown yet. It is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            networkReceiver,
            IntentFilter("net")

        )

        // Publishes this screen as the companion's instance, which other classes read through
        // current or getActivity.
        instance = this
        this.mixpanel = AnalyticsHelper.getMixpanel(this)
        val loader = Glide.with(this)
            .load(R.raw.loading_logo)


        loader.into(findCachedView(ViewIds.loadingLogo) as ImageView)
        this.populateLocations()


        val scrollView = findCachedView(ViewIds.svJobDetail) as ScrollView
        LayoutHelper.setUpScrollView(scrollView)
        this.jobDetailsPresenter.start()
        // The adapter shares the fileNames list, so it stays empty until showTrailer fills that
        // list.
        adapter = ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, fileNames)
        (findCachedView(ViewIds.resetText) as TextView)
            .setOnClickListener(this::onResetClicked)

        (findCachedView(ViewIds.editCancelText) as TextView)
            .setOnClickListener(this::onEditCancelClick)

        (findCachedView(ViewIds.btAddCharge) as TextView)
            .setOnClickListener(this::onAdditionalChargesDone)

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


        (findCachedView(ViewIds.btChatDetail) as ChatBadgeNumberView)
            .setOnClickListener(this::onChatClick)

        (findCachedView(ViewIds.additionalChargesView) as AdditionalChargesView)
            .eventListener = this

        (findCachedView(ViewIds.historyChargesView) as HistoryChargesView)
            .eventListener = this

        (findCachedView(ViewIds.containerInfoView) as ContainerInfoView)
            .eventListener = this

        (findCachedView(ViewIds.containerInfoView) as ContainerInfoView)
            .eventListenerForSeal = this

        (findCachedView(ViewIds.containerInfoView) as ContainerInfoView)
            .eventListenerForTareWeight = this

        (findCachedView(ViewIds.containerInfoView) as ContainerInfoView)
            .sliderEventListener = this

        GeofenceDialogActivity.setActionListener(this)
        registerScrollListener()

        // displayLanguage is the language name in the current locale. On a device set to any
        // language other than English it differs from "English", so job timing is formatted with
        // English day and month names.
        if (java.util.Locale.getDefault().displayLanguage != "English") {
            jobTimeFormatter = SimpleDateFormat("EEE, dd MMM yyyy HH:mm", java.util.Locale.ENGLISH)
        }
        // When AttachmentWorker reports a finished upload, this screen reloads its job so the new
        // attachments appear.
        AttachmentWorker.setUploadListener(object : AttachmentWorker.UploadListener {
            override fun onUploadComplete() {
                jobDetailsPresenter.loadJobDetails(jobId)
            }
        })

    }

    /**
     * Teardown order: the broadcast receiver is removed, both sockets are disconnected and their
     * listeners cleared, the presenter is disposed, and queued analytics are flushed.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver)
        isAttachmentsLoaded = true
        addJobAttachmentConnection.disconnect()
        addJobAttachmentConnection.setListener(null)
        deleteJobAttachmentConnection.disconnect()
        deleteJobAttachmentConnection.setListener(null)
        jobDetailsPresenter.dispose()
        mixpanel.flush()
    }

    /**
     * Leaving the screen sends pending pricing edits and added charges.
     */
    override fun onPause() {
        super.onPause()
        isAttachmentsLoaded = true
        submitPricingItems()
        startAdditionalUpdateService()
        mixpanel.flush()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Where the data comes from depends on the static editEnabled flag, which the companion's
     * intent builders set.
     */
    override fun onResume() {
        super.onResume()
        isAttachmentsLoaded = false
        // Server path: the location dialog appears when location is not ready, pending pricing
        // edits are sent, charge editing ends, and the job is fetched again.
        if (editEnabled == true) {
            confirmExitIfPending(this)
            submitPricingItems()
            (findCachedView(ViewIds.historyChargesView) as HistoryChargesView)
                .setEditing(false)
            this.jobDetailsPresenter.loadJobDetails(this.jobId)
        } else {
            // Job list path: the connection dialog is shown, and the job with this id is bound
            // from the cached list without a server call. If no job matches, the screen stays
            // unbound.
            showInternetConnectionError()
            if (!jobList.isNullOrEmpty()) {
                for (job: JobListItem in jobList!!) {

                    when (jobId) {
                        job.id -> {
                            showJob(job)
                        }
                    }
                }
            }
        }
        // isAttachmentsLoaded was set to false at the top of this method, so below only the upload
        // flag and the job id decide. Example: with no upload running, currentJobId 42 and jobId
        // 17 cancel the queued work, while currentJobId 17 leaves it alone.
        pathList.clear()

        // While an upload runs, the ongoing-state view switches to its uploading layout and status
        // text, and the pending attachments are copied so that pathList reflects the upload in
        // progress.
        if (AttachmentWorker.uploading) {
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
        } else if (AttachmentWorker.currentJobId != jobId && !isAttachmentsLoaded) {
            WorkManager.getInstance(this).cancelAllWorkByTag("attachment_work_output")
            AttachmentWorker.uploading = false
            AttachmentWorker.currentJobId = -1
            this.updateAttachmentSection()
        }
    }

    /**
     * Repeats the onPause flush. Both methods run when the screen is left, so the pending items
     * are sent by each of them.
     */
    override fun onStop() {
        super.onStop()
        isAttachmentsLoaded = true
        submitPricingItems()
        startAdditionalUpdateService()
    }

    /**
     * Restores the toolbar and the main content that hideJobContent hides. Used when the EPOD
     * fragment closes or leaves print mode.
     */
    fun showMainViews() {
        val toolbar: View = this.findCachedView(ViewIds.toolBarMain)!!
        show(toolbar)
        val layoutMainContent = findCachedView(ViewIds.dataJob) as RelativeLayout
        show(layoutMainContent)
    }

    fun showLoadingView() {
        val layoutLoading = findCachedView(ViewIds.loadingView) as RelativeLayout
        show(layoutLoading)
    }


    /**
     * Sum of the job's trip form pricing amounts. showJob recomputes it, and it is sent with
     * currencyCode in the end-job analytics event.
     */
    private var distance = 0.0
    private var loadingView: View? = null
    private var isSubmitting = false
    private var isRefreshing = false

    /**
     * Every scroll change re-evaluates the chat button: it is hidden once the bottom of the
     * content is reached and shown otherwise.
     */
    private fun registerScrollListener() {
        findViewById<ScrollView>(ViewIds.svJobDetail).viewTreeObserver.addOnScrollChangedListener {
            updateChatButton(this)
        }
    }

    /**
     * The injected fields below are also read through private getters further down: presenter as
     * getJobDataSource, presenter2 as getJobViewModel, chargesRepository as getLocationHelper and
     * networkLocationManager, and dataSource as getTripFormInteractor and tripFormInteract. Each
     * getter returns the same object as its field.
     */
    @Inject
    lateinit var jobAttachmentSocket: JobAttachmentSocket

    @Inject
    lateinit var jobDetailSocket: JobDetailSocket

    @Inject
    lateinit var chargesRepository: ActivityHelper

    @Inject
    lateinit var presenter: UserManager

    @Inject
    lateinit var presenter2: ContainerListener

    @Inject
    lateinit var fileUploader: DriverRepository

    @Inject
    lateinit var dataSource: TripFormInteractor

    /**
     * Set in bindTrailerSection only when the trailer is editable, and null otherwise. While it is
     * null, validateAndEndJob skips the trailer check and startJobUpdateService sends a null
     * trailer number.
     */
    private var trailerNumberField: AutoCompleteTextView? = null


    /**
     * The additional charges joined with ", " in showJob, empty when the job has none. Sent as the
     * Charges property of the end-job event.
     */
    private var additionalChargesText = ""

    /**
     * Comma-separated ids of the pricing items that onItemUpdate has already sent. onResetClicked
     * empties it with setLength(0).
     */
    private var pricingIdFilter: StringBuilder = StringBuilder()

    /**
     * Document attachments for the EPOD section and DeliveryAttachmentActivity. bindOngoingState
     * refills it with type 1 entries, and socket pushes add and remove entries.
     */
    private var documentAttachments = ArrayList<JobDetailAttachmentResponse>()
    private var imageAttachments = ArrayList<JobDetailAttachmentResponse>()
    /**
     * Requests passed as JSON to AttachmentActivity: one per image attachment of the loaded job,
     * plus the pending uploads while an upload runs.
     */
    private var attachmentRequests = ArrayList<JobAttachmentRequest>()

    /**
     * Holds the job's jobCreatedFrom value, set in showJob. It is passed to AttachmentActivity and
     * sent as Job From in the history analytics.
     */
    private var containerNumber: String = ""

    /**
     * Holds the job's jobID string, or an empty string when jobID is null; the history analytics
     * send "NA" in that case.
     */
    private var bookingReference = ""

    private var currencyCode = ""
    private var currentDeviceId = ""

    /**
     * attachContext publishes it again as instance when the network comes back.
     */
    private var activityContext: JobDetailsActivity = this

    private var selectedLocationName = ""

    /**
     * Destinations in this list are routed with the built-in coordinates from locationsByAddress
     * instead of the geocoder. Every name needs a key with exactly the same text in
     * populateLocations. The looked-up coordinates are force-unwrapped, and navigateToJobLocation
     * does not catch the NullPointerException a missing key would cause.
     */
    private var terminalNames = ArrayList<String>().apply {
        addAll(
            arrayOf(
                "ACW",
                "ALLIED 2",
                "ALLIED 3",
                "ALLIED 5",
                "ALLIED 6",
                "BSL CONTAINERS",
                "BT PSA",
                "CHUAN LI",
                "CONTAINER CONNECTIONS",
                "CONTAINER CONNECTIONS (TANKER DEPOT)",
                "ENG KONG 11",
                "ENG KONG 11 - TANKER DEPOT",
                "ENG KONG 13",
                "ENG KONG PIONEER",
                "ENG KONG TUAS SOUTH",
                "GREEN EARTH TANK HUB",
                "HLA (BENOI)",
                "HLA (GUL)",
                "ITS",
                "KT/TPT PSA",
                "LIKOK",
                "OCT/CWT PENJURU",
                "OCT/CWT PIONEER",
                "OCT/CWT TUAS",
                "PACIFIC TRANS / SANKYO / YANG KEE",
                "PIONEER YARD",
                "PPT PSA",
                "SEASHORE YARD 1 / BENOI",
                "SEASHORE YARD 3 / PIONEER",
                "SKY DEPOT",
                "STOLT CONTAINER TERMINAL",
                "TONG CONTAINER",
                "WING SENG",
                "BRANI TERMINAL",
                "J5 (PSA)",
                "JURONG PORT",
                "MARINA SOUTH WHARVES",
                "PASIR PANJANG TERMINAL GATE 3",
                "PASIR PANJANG TERMINAL GATE 4",
                "PENJURU LIGHTER TERMINAL",
                "SEMBAWANG PORT",
                "SEMBAWANG WHARVES"
            )
        )
    }
    /**
     * Filled once by populateLocations in onCreate; its keys are the terminalNames entries.
     */
    private var locationsByAddress = HashMap<String, LocationBody>()

    private val selectedChargeIds = ArrayList<Int>()
    /**
     * Pricing edits waiting to be sent. onItemUpdate and updateTripFormPricing each clear and
     * refill it before sending, and onResetClicked empties it.
     */
    private val pricingItems = ArrayList<UpdateTripFormPricingItemBody>()

    /**
     * Picks the destination coordinates in three steps. The job's own coordinates are used when
     * both are present and neither is exactly 0.0. A name in terminalNames uses the built-in
     * table, and any other name is geocoded. Each failure, including a missing current position,
     * ends in the no-route error dialog.
     */
    private fun navigateToJobLocation(
        destinationName: String?,
        destinationLatitude: Double?,
        destinationLongitude: Double?
    ) {
        // The starting point is UserManager's locationBody position; without both of its values no
        // route is attempted.
        val sourceLatitude = presenter.locationBody.latitude
        val sourceLongitude = presenter.locationBody.longitude
        if (sourceLatitude != null && sourceLongitude != null) {
            // Example: a destination of (0.0, 103.8) counts as missing and falls through to the
            // name lookup.
            if (destinationLatitude != null && destinationLatitude != 0.0 && destinationLongitude != null && destinationLongitude != 0.0) {
                startActivity(
                    NavigationActivity.newIntent(
                        this,
                        destinationName.toString(),
                        sourceLatitude,
                        sourceLongitude,
                        destinationLatitude,
                        destinationLongitude,
                        "JobDetail"
                    )
                )
            } else {
                try {
                    // The match is exact and case-sensitive, so a name with extra spaces or
                    // lowercase letters goes to the geocoder instead.
                    val isValidTerminal = this.terminalNames.contains(destinationName)

                    if (isValidTerminal) {
                        var sanitizedName = destinationName

                        val latLong = locationsByAddress[sanitizedName]

                        // let runs for any value, so this branch always starts navigation and then
                        // returns.
                        sanitizedName.let {
                            startActivity(
                                NavigationActivity.newIntent(
                                    this,
                                    sanitizedName.toString(),
                                    sourceLatitude,
                                    sourceLongitude,
                                    latLong?.latitude!!,
                                    latLong?.longitude!!,
                                    "JobDetail"
                                )
                            )
                            return
                        }
                    } else {
                        // Plain text replacements, not regular expressions
                        var filteredString = destinationName?.replace("[^a-zA-Z0-9]", "")
                        filteredString = filteredString?.replace("\\\\s?\\\\([\\\\w\\\\s]*\\\\", "")

                        // Geocoder lookups throw IOException on network or service errors and
                        // IllegalArgumentException for a null name; both are caught below and
                        // shown as the route error.
                        val geoCoder = Geocoder(this, Locale.ENGLISH)
                        // This first lookup, with the filtered name, only checks that something is
                        // found. An empty or null result stops here with the error dialog.
                        val addresses: List<Address>? =
                            geoCoder.getFromLocationName(filteredString!!, 1)
                        if (addresses == null || addresses.isEmpty()) {
                            showNoLatLngRouteError()
                            return
                        }

                        // The coordinates come from a second lookup with the unfiltered name,
                        // using its first result.
                        val addressList =
                            geoCoder.getFromLocationName(destinationName, 1)

                        val latLong = addressList?.get(0)

                        startActivity(
                            latLong?.latitude?.let {
                                latLong.longitude?.let { it1 ->
                                    NavigationActivity.newIntent(
                                        this,
                                        destinationName.toString(),
                                        sourceLatitude,
                                        sourceLongitude,
                                        it,
                                        it1,
                                        "JobDetail"
                                    )
                                }
                            }
                        )

                    }
                } catch (e: IOException) {
                    showNoLatLngRouteError()
                    e.printStackTrace()
                } catch (e: IllegalArgumentException) {
                    showNoLatLngRouteError()
                    e.printStackTrace()
                }
            }
        } else {
            showNoLatLngRouteError()
        }
    }

    /**
     * AddChargeActivity and JobCancelActivity both use request code 1, so result code 1 from
     * either one makes ContainerListener reselect this job's container.
     */
    private fun refreshOnResult(requestCode: Int, resultCode: Int) {
        if (requestCode == 1 && resultCode == 1) {
            presenter2.onContainerSelected(jobId)
        }
    }

    /**
     * Appends one badge to tvSpecialReq: the text uppercased in English and padded with two spaces
     * on each side, so "urgent" becomes "  URGENT  ". A three-space slice follows to separate it
     * from the next badge. Calls add up, so callers reset the view first and call display
     * afterwards.
     */
    private fun showSpecialRequest(requestText: String, colorRes: Int) {
        with(ViewIds.tvSpecialReq) {
            findViewById<SpannableTextView>(this).show()
            val src: String = requestText.uppercase(Locale.ENGLISH)
            findViewById<SpannableTextView>(this).run {
                addSlice(Slice.Builder("  $src  ").backgroundColor(colorRes).textColor(Color.WHITE).build())
            }
            findViewById<SpannableTextView>(this).run {
                addSlice(Slice.Builder("   ").build())
            }
        }
    }

    /**
     * Hidden while the EPOD fragment fills the screen; showMainViews brings both back.
     */
    private fun hideJobContent() {
        findViewById<View>(ViewIds.toolBarMain).gone()
        findViewById<RelativeLayout>(ViewIds.dataJob).gone()
    }

    /**
     * englishDateFormat and dateFormat2 share the same pattern and locale, so job times look the
     * same whichever one formats them: weekday, day, short month, year and 24-hour time, all in
     * English.
     */
    private var englishDateFormat =
        SimpleDateFormat("EEE, dd MMM yyyy HH:mm", Locale.ENGLISH)
    private var dateFormat2 =
        SimpleDateFormat("EEE, dd MMM yyyy HH:mm", Locale.ENGLISH)
    /**
     * Day-month-year pattern used for the Job Ended On value in the history analytics.
     */
    private var dateFormat =
        SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH)

    private var chargeNames = ArrayList<String>()

    /**
     * editingContainerNumbers, chargeItems (which holds seal entries) and editingTareWeights each
     * buffer one pending edit. removeEditingItem adds the entry for one container, and the
     * matching send method copies it into a JobUpdateService intent and then clears the buffer.
     */
    private var editingContainerNumbers = ArrayList<EditingContainerNumbers>()

    private var chargeItems = ArrayList<SealItem>()

    private var editingTareWeights = ArrayList<EditingTareWeights>()

    private val addedCharges = ArrayList<AddChargeBody>()

    private var chargeTypeMap = HashMap<String, String>()

    /**
     * Registered in onCreate: the first check box toggles editing in AdditionalChargesView and the
     * second in HistoryChargesView. Unchecking a box from code also fires its listener.
     */
    private val firstCheckedListener =
        CompoundButton.OnCheckedChangeListener { button, checked ->
            onAdditionalChargesEditToggled(button, checked)
        }
    private val secondCheckedListener =
        CompoundButton.OnCheckedChangeListener { button, checked ->
            onHistoryChargesEditToggled(button, checked)
        }

    /**
     * Acts only before a job has been shown, so a screen that opened without a connection loads
     * once one returns; later broadcasts are ignored.
     */
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isLoaded()) {
                refreshWhenOnline()
            }
        }
    }

    /**
     * When connected, it marks the session online, publishes this activity again, reloads the job,
     * ends history charge editing, and asks ContainerListener to reselect the container. When not
     * connected, only the offline flag is set. The end-job confirmation also calls it.
     */
    private fun refreshWhenOnline() {
        if (NetworkChangeReceiver.isConnected()) {
            setOnline(true)
            attachContext(activityContext)
            refreshJobView()
            findViewById<HistoryChargesView>(ViewIds.historyChargesView).setEditing(false)
            presenter2.onContainerSelected(jobId)
        } else {
            setOnline(false)
        }
    }

    /**
     * Ongoing jobs show no times. Ended jobs fill the end-time template; every other status, such
     * as Cancel or Acknowledged, fills the cancel template with cancelledAt as the last value.
     * Optional times that are null become empty strings, but jobReceivedDateTime is formatted
     * directly and must be set.
     */
    private fun showJobTimes(jobItem: JobListItem) {

        if (jobItem.status != JobStatus.OnGoing) {
            // A stub can be inflated only once; after that, the inflated view is found by its
            // inflated id, so repeat calls reuse it.
            val times: View =
                findViewById<View>(R.id.inflatedJobTimes) ?: findViewById<ViewStub>(ViewIds.stubJobTimes).inflate()
            val isEnglish =
                Locale.getDefault().language == "en"
            // The two branches differ only in which formatter object is used; both use the same
            // English pattern.
            if (isEnglish) {
                if (jobItem.status == JobStatus.Ended) {
                    times.findViewById<TextView>(ViewIds.tvJobTimes).setText(
                        getString(
                            R.string.job_details_job_times_placeholder,
                            dateFormat2.format(fetchedJobDetails.jobReceivedDateTime),
                            if (fetchedJobDetails.jobAcknowledgedDateTime != null) dateFormat2.format(
                                fetchedJobDetails.jobAcknowledgedDateTime!!
                            ) else "",
                            if (fetchedJobDetails.jobStartDateTime != null) dateFormat2.format(
                                fetchedJobDetails.jobStartDateTime!!
                            ) else "",
                            if (fetchedJobDetails.jobEndDateTime != null) dateFormat2.format(
                                fetchedJobDetails.jobEndDateTime!!
                            ) else "",
                        )
                    )
                } else {
                    times.findViewById<TextView>(ViewIds.tvJobTimes).setText(
                        getString(
                            R.string.job_details_job_times_placeholder_cancel,
                            dateFormat2.format(fetchedJobDetails.jobReceivedDateTime),
                            if (fetchedJobDetails.jobAcknowledgedDateTime != null) dateFormat2.format(
                                fetchedJobDetails.jobAcknowledgedDateTime!!
                            ) else "",
                            if (fetchedJobDetails.jobStartDateTime != null) dateFormat2.format(
                                fetchedJobDetails.jobStartDateTime!!
                            ) else "",
                            if (fetchedJobDetails.cancelledAt != null) dateFormat2.format(
                                fetchedJobDetails.cancelledAt!!
                            ) else "",
                        )
                    )
                }
            } else {
                if (jobItem.status == JobStatus.Ended) {
                    times.findViewById<TextView>(ViewIds.tvJobTimes).setText(
                        getString(
                            R.string.job_details_job_times_placeholder,
                            englishDateFormat.format(fetchedJobDetails.jobReceivedDateTime),
                            if (fetchedJobDetails.jobAcknowledgedDateTime != null) englishDateFormat.format(
                                fetchedJobDetails.jobAcknowledgedDateTime!!
                            ) else "",
                            if (fetchedJobDetails.jobStartDateTime != null) englishDateFormat.format(
                                fetchedJobDetails.jobStartDateTime!!
                            ) else "",
                            if (fetchedJobDetails.jobEndDateTime != null) englishDateFormat.format(
                                fetchedJobDetails.jobEndDateTime!!
                            ) else "",
                        )
                    )
                } else {
                    times.findViewById<TextView>(ViewIds.tvJobTimes).setText(
                        getString(
                            R.string.job_details_job_times_placeholder_cancel,
                            dateFormat2.format(fetchedJobDetails.jobReceivedDateTime),
                            if (fetchedJobDetails.jobAcknowledgedDateTime != null) englishDateFormat.format(
                                fetchedJobDetails.jobAcknowledgedDateTime!!
                            ) else "",
                            if (fetchedJobDetails.jobStartDateTime != null) dateFormat2.format(
                                fetchedJobDetails.jobStartDateTime!!
                            ) else "",
                            if (fetchedJobDetails.cancelledAt != null) dateFormat2.format(
                                fetchedJobDetails.cancelledAt!!
                            ) else "",
                        )
                    )
                }
            }
        }
    }

    private var jobAttachmentRequests = arrayListOf<JobAttachmentRequest>()
    /**
     * showJob appends the ids on every load without clearing, while prepareTripFormSubmit clears
     * the list and refills it. confirmTripForm reads only index 0, so the appended repeats leave
     * its value unchanged, but an empty list makes it throw.
     */
    private val tripFormItemIds = ArrayList<Int>()

    private fun hideVesselFields() {
        val tvVoyage = findViewById<TextView>(ViewIds.tvVoyage)
        tvVoyage.gone()
        val tvBLNo = findViewById<TextView>(ViewIds.tvBLNo)
        tvBLNo.gone()
        val tvCarrierNumber = findViewById<TextView>(ViewIds.tvCarrier)
        tvCarrierNumber.gone()
        val tvCarrierBookingReference = findViewById<TextView>(ViewIds.tvCBR)
        tvCarrierBookingReference.gone()
        val tvVesselName = findViewById<TextView>(ViewIds.tvVessel)
        tvVesselName.gone()
        val tvShipperName = findViewById<TextView>(ViewIds.tvShipperName)
        tvShipperName.gone()
        val tvReleasePickupReference = findViewById<TextView>(ViewIds.tvReleasePickNO)
        tvReleasePickupReference.gone()
    }

    /**
     * Decides whether the earning button shows and what it does. tripFormItemPricings must not be
     * null for any status; ongoing jobs also need isDoubleMount and jobType, and cancelled jobs
     * need isPaid. The stub is inflated at most once, and later calls find the inflated view.
     */
    private fun setupEarningButton(item: JobListItem) {
        val earningButtonView = findViewById<View>(R.id.inflateEarningButton)
        // Ongoing jobs get the button only after the driver submitted the first pricing, and it
        // runs the same validation as End Job. On the call that inflates it, earningButtonView is
        // still null, so the listener is set on the new button and the block below is skipped.
        if (item.status == JobStatus.OnGoing) {
            if (item.tripFormItemPricings!!.isNotEmpty() && item.tripFormItemPricings!![0].isDriverSubmitted) {
                earningButtonView?.show()
                if (earningButtonView == null) {
                    val stub = findViewById<ViewStub>(ViewIds.earningButtonStub)
                    stub.layoutResource = R.layout.include_job_earning_button
                    val inflated = stub.inflate()

                    val viewJobEndButton = inflated.findViewById<Button>(ViewIds.btnEarning)
                    viewJobEndButton.setOnClickListener(View.OnClickListener { view ->
                        validateAndEndJob(
                        item.id,
                        item.isDoubleMount!!,
                        item.jobType!!
                    ) })
                }
                val viewJobEndButton = earningButtonView?.findViewById<Button>(ViewIds.btnEarning)
                viewJobEndButton?.let {
                    viewJobEndButton.setOnClickListener(View.OnClickListener { view ->
                        validateAndEndJob(
                        item.id,
                        item.isDoubleMount!!,
                        item.jobType!!
                    ) })
                }
            }


        } else if (item.status == JobStatus.Cancel) {
            // A cancelled job still gets the button when the driver has not submitted the first
            // pricing but the job is paid. An empty list skips both first-pricing checks.
            if(item.tripFormItemPricings!!.isNotEmpty() && !item.tripFormItemPricings!![0].isDriverSubmitted && item.isPaid!!){
                val costItemView = findViewById<TextView>(ViewIds.tvCostItem)
                costItemView?.show()
                if (earningButtonView==null) {
                    val stub = findViewById<ViewStub>(ViewIds.earningButtonStub)
                    findViewById<ViewStub>(ViewIds.earningButtonStub).layoutResource =
                        R.layout.include_job_earning_button
                    val inflated: View = findViewById<ViewStub>(ViewIds.earningButtonStub).inflate()

                    val submitHistoryFormButton = inflated.findViewById<Button>(ViewIds.btnEarning)
                    submitHistoryFormButton.setOnClickListener(View.OnClickListener { view ->
                        updateTripFormPricing()
                        prepareTripFormSubmit()
                        confirmTripForm(true)
                    })
                }
                earningButtonView?.show()
            }
            else if (item.tripFormItemPricings!!.isNotEmpty() && item.tripFormItemPricings!![0].isAmountEditable) {
                val costItemView = findViewById<TextView>(ViewIds.tvCostItem)
                costItemView?.show()
                if (earningButtonView==null) {
                    val stub = findViewById<ViewStub>(ViewIds.earningButtonStub)
                    findViewById<ViewStub>(ViewIds.earningButtonStub).layoutResource =
                        R.layout.include_job_earning_button
                    val inflated: View = findViewById<ViewStub>(ViewIds.earningButtonStub).inflate()

                    val submitHistoryFormButton = inflated.findViewById<Button>(ViewIds.btnEarning)
                    submitHistoryFormButton.setOnClickListener(View.OnClickListener { view ->
                        updateTripFormPricing()
                        prepareTripFormSubmit()
                        confirmTripForm(true)
                    })
                }
                earningButtonView?.show()
            }else {
                earningButtonView?.gone()
                val costItemView = findViewById<TextView>(ViewIds.tvCostItem)
                costItemView?.gone()
            }

        } else if (item.tripFormItemPricings!!.isNotEmpty()) {
            // For other statuses, the button shows until the driver submits the first pricing, and
            // it submits the history trip form.
            if (!item.tripFormItemPricings!![0].isDriverSubmitted) {
                val costItemView = findViewById<TextView>(ViewIds.tvCostItem)
                costItemView?.show()
                if (earningButtonView == null) {
                    val stub = findViewById<ViewStub>(ViewIds.earningButtonStub)
                    findViewById<ViewStub>(ViewIds.earningButtonStub).layoutResource =
                        R.layout.include_job_earning_button
                    val inflated: View = findViewById<ViewStub>(ViewIds.earningButtonStub).inflate()

                    val submitHistoryFormButton = inflated.findViewById<Button>(ViewIds.btnEarning)
                    submitHistoryFormButton.setOnClickListener(View.OnClickListener({ view ->
                        onSubmitHistoryForm(this, item, view)
                    }))
                }
                earningButtonView?.show()
            } else {
                earningButtonView?.gone()
                val costItemView = findViewById<TextView>(ViewIds.tvCostItem)
                costItemView?.gone()
            }
        }
    }

    private fun hideCargoFields() {
        val tvCargoType = findViewById<TextView>(ViewIds.tvCargo)
        tvCargoType.gone()
        val tvContainerContent = findViewById<TextView>(ViewIds.tvContainerContent)
        tvContainerContent.gone()
        val tvContainerType = findViewById<TextView>(ViewIds.tvContainerSizeAndType)
        tvContainerType.gone()
    }

    /**
     * Sends the first trip form item id with the paid flag through ContainerListener. Example: ids
     * [311, 312] give the body {"tripFormItemId": 311}. The list must hold at least one id, or
     * reading index 0 throws.
     */
    private fun confirmTripForm(isPaid: Boolean) {
        val body = JsonObject()
        body.addProperty("tripFormItemId",tripFormItemIds[0])
        getJobViewModel().onRemoteResult(body, isPaid)
    }

    // Coordinates of known depots and terminals, keyed by location name
    private fun populateLocations() {
        locationsByAddress["ACW"] = LocationBody(103.73148, 1.306182, 0.0)
        locationsByAddress["ALLIED 2"] = LocationBody(103.692598, 1.311497, 0.0)
        locationsByAddress["ALLIED 3"] = LocationBody(103.732967, 1.30865, 0.0)
        locationsByAddress["ALLIED 5"] = LocationBody(103.734824, 1.317386, 0.0)
        locationsByAddress["ALLIED 6"] = LocationBody(103.679366, 1.262607, 0.0)
        locationsByAddress["BSL CONTAINERS"] = LocationBody(103.669815, 1.308053, 0.0)
        locationsByAddress["BT PSA"] = LocationBody(103.833562, 1.261086, 0.0)
        locationsByAddress["CHUAN LI"] = LocationBody(103.696089, 1.309612, 0.0)
        locationsByAddress["CONTAINER CONNECTIONS"] = LocationBody(103.632328, 1.290440, 0.0)
        locationsByAddress["CONTAINER CONNECTIONS (TANKER DEPOT)"] = LocationBody(103.6319907, 1.2901337, 0.0)
        locationsByAddress["ENG KONG 11"] = LocationBody(103.644900, 1.320974, 0.0)
        locationsByAddress["ENG KONG 11 - TANKER DEPOT"] = LocationBody(103.644221, 1.321909, 0.0)
        locationsByAddress["ENG KONG 13"] = LocationBody(103.643625, 1.320065, 0.0)
        locationsByAddress["ENG KONG PIONEER"] = LocationBody(103.658049, 1.305781, 0.0)
        locationsByAddress["ENG KONG TUAS SOUTH"] = LocationBody(103.624212, 1.296344, 0.0)
        locationsByAddress["GREEN EARTH TANK HUB"] = LocationBody(103.6294246, 1.3085578, 0.0)
        locationsByAddress["HLA (BENOI)"] = LocationBody(103.692102, 1.316672, 0.0)
        locationsByAddress["HLA (GUL)"] = LocationBody(103.671169, 1.310703, 0.0)
        locationsByAddress["ITS"] = LocationBody(103.677583, 1.319599, 0.0)
        locationsByAddress["KT/TPT PSA"] = LocationBody(103.847466, 1.311106, 0.0)
        locationsByAddress["LIKOK"] = LocationBody(103.6773149, 1.268966, 0.0)
        locationsByAddress["OCT/CWT PENJURU"] = LocationBody(103.730447, 1.304008, 0.0)
        locationsByAddress["OCT/CWT PIONEER"] = LocationBody(103.66094, 1.303681, 0.0)
        locationsByAddress["OCT/CWT TUAS"] = LocationBody(103.628270, 1.309151, 0.0)
        locationsByAddress["PACIFIC TRANS / SANKYO / YANG KEE"] = LocationBody(103.623536, 1.280676, 0.0)
        locationsByAddress["PIONEER YARD"] = LocationBody(103.715553, 1.312808, 0.0)
        locationsByAddress["PPT PSA"] = LocationBody(103.770583, 1.275426, 0.0)
        locationsByAddress["SEASHORE YARD 1 / BENOI"] = LocationBody(103.681413, 1.318894, 0.0)
        locationsByAddress["SEASHORE YARD 3 / PIONEER"] = LocationBody(103.662607, 1.302391, 0.0)
        locationsByAddress["SKY DEPOT"] = LocationBody(103.697275, 1.312204, 0.0)
        locationsByAddress["STOLT CONTAINER TERMINAL"] = LocationBody(103.716545, 1.273663, 0.0)
        locationsByAddress["TONG CONTAINER"] = LocationBody(103.656471, 1.303469, 0.0)
        locationsByAddress["WING SENG"] = LocationBody(103.632159, 1.291481, 0.0)
        locationsByAddress["BRANI TERMINAL"] = LocationBody(103.824644, 1.259711, 0.0)
        locationsByAddress["J5 (PSA)"] = LocationBody(103.768802, 1.275747, 0.0)
        locationsByAddress["JURONG PORT"] = LocationBody(103.717646, 1.309429, 0.0)
        locationsByAddress["MARINA SOUTH WHARVES"] = LocationBody(103.860371, 1.266961, 0.0)
        locationsByAddress["PASIR PANJANG TERMINAL GATE 3"] = LocationBody(103.790555, 1.274866, 0.0)
        locationsByAddress["PASIR PANJANG TERMINAL GATE 4"] = LocationBody(103.776826, 1.283019, 0.0)
        locationsByAddress["PENJURU LIGHTER TERMINAL"] = LocationBody(103.729703, 1.302812, 0.0)
        locationsByAddress["SEMBAWANG PORT"] = LocationBody(103.829441, 1.465196, 0.0)
        locationsByAddress["SEMBAWANG WHARVES"] = LocationBody(103.832167, 1.462243, 0.0)
        }

    /**
     * Binds a cancelled job and chooses its fields from the title text. The test is case-sensitive
     * and checks COLLECT before RETURN; a title with neither word binds only the common fields
     * below. jobTitle must not be null, because the result is force-unwrapped.
     */
    private fun bindJobDetails(item: JobListItem) {
        val isCollection = item.jobTitle?.contains("COLLECT")
        if (isCollection!!) {
            bindCollectionFields(item)
        } else {
            val isReturn = item.jobTitle?.contains("RETURN")
            if (isReturn!!) {
                bindReferenceFields(item)
            }
        }
        // These three stay hidden for every cancelled job, after the title-specific binding has
        // run.
        val tvTiming = findViewById<TextView>(ViewIds.tvTiming)
        tvTiming.gone()
        val tvContainerContent = findViewById<TextView>(ViewIds.tvContainerContent)
        tvContainerContent.gone()
        val tvCargo = findViewById<TextView>(ViewIds.tvCargo)
        tvCargo.gone()
        val ReasonCancelled = findViewById<TextView>(ViewIds.tvReasonCancelled)
        bindField(ReasonCancelled, item.reasonCancelled, R.string.job_details_reason_cancelled)
        val containerSizeAndType = findViewById<TextView>(ViewIds.tvContainerSizeAndType)
        bindField(containerSizeAndType, item.containerSizeAndType, R.string.job_details_container_Size)

    }

    /**
     * Collect jobs show the release pickup, carrier, vessel, voyage, carrier booking and shipper
     * values and hide the rest. Each bound field still hides itself when its value is empty.
     */
    private fun bindCollectionFields(item: JobListItem) {
        hideCargoFields()
        val tvTiming = findViewById<TextView>(ViewIds.tvTiming)
        tvTiming.gone()
        val tvOffHireReferenceNumber = findViewById<TextView>(ViewIds.tvoffHireReferenceNumber)
        tvOffHireReferenceNumber.gone()
        val tvReason = findViewById<TextView>(ViewIds.tvReasonCancelled)
        tvReason.gone()
        val tvBLNo = findViewById<TextView>(ViewIds.tvBLNo)
        tvBLNo.gone()
        val tvReleasePickupReference = findViewById<TextView>(ViewIds.tvReleasePickNO)
        bindField(
            tvReleasePickupReference,
            item.releasePickupReferenceNumber,
            R.string.job_details_collection_RelPickNo
        )
        val tvCarrierNumber = findViewById<TextView>(ViewIds.tvCarrier)
        bindField(tvCarrierNumber, item.carrierNumber, R.string.job_details_collection_carrier)
        val tvVesselName = findViewById<TextView>(ViewIds.tvVessel)
        bindField(tvVesselName, item.vesselName, R.string.job_details_collection_vessel)
        val tvVoyage = findViewById<TextView>(ViewIds.tvVoyage)
        bindField(tvVoyage, item.voyage, R.string.job_details_collection_voyage)
        val tvCarrierBookingReference = findViewById<TextView>(ViewIds.tvCBR)
        bindField(tvCarrierBookingReference, item.carrierBookingReference, R.string.job_details_collection_CBRNo)
        val tvShipperName = findViewById<TextView>(ViewIds.tvShipperName)
        bindField(tvShipperName, item.shipperName, R.string.job_details_collection_shipperName)

    }

    /**
     * Puts the job notes in one of two layouts: llNote when the trailer or any tracked container
     * flag asks the driver to report, and llJobDetailNote otherwise. Without notes, llNote is
     * hidden and llJobDetailNote keeps whatever visibility it had.
     */
    private fun bindJobNotes(item: JobListItem) {
        val tvJobId = findViewById<TextView>(ViewIds.tvJobID)
        bindField(tvJobId, item.jobID, R.string.job_details_collection_jobId)

        var areAllContainerSealNumbersReported: Boolean
        var areAllContainerNumbersReported: Boolean
        var areAllContainerSealNumbersDriver = false
        var areAllContainerNumbersDriver = false
        var areAllContainerSealNumbers = false
        var areAllContainerNumbers = false
        var i = 0
        if (item.notes!= null && item.notes!!.isNotEmpty()) {
            val rlNotes = findViewById<RelativeLayout>(ViewIds.llNote)
            if (item.containers != null) {
                // The first container's flags are kept apart from those of the last following container
                for (container in item.containers!!) {
                    // Example with two containers, where the first reports nothing and the second
                    // must report its seal number. The first container sets the Driver flags to
                    // false, the second sets areAllContainerSealNumbers to true, and the notes go
                    // to llNote.
                    i++
                    if (i == 1) {
                        areAllContainerSealNumbersReported =
                            container.isDriverToReportSealNumber!!
                        areAllContainerNumbersReported =
                            container.isDriverToReportContainerNumber!!
                        areAllContainerSealNumbersDriver = areAllContainerSealNumbersReported
                        areAllContainerNumbersDriver = areAllContainerNumbersReported
                    } else {
                        areAllContainerSealNumbersReported =
                            container.isDriverToReportSealNumber!!
                        areAllContainerNumbersReported =
                            container.isDriverToReportContainerNumber!!
                        areAllContainerSealNumbers = areAllContainerSealNumbersReported
                        areAllContainerNumbers = areAllContainerNumbersReported
                    }
                }
            }
            // isDriverToReportTrailer must not be null whenever notes are present.
            val isTrailerReported = item.isDriverToReportTrailer!!
            if (isTrailerReported || areAllContainerNumbersDriver || areAllContainerNumbers ||
                areAllContainerSealNumbersDriver || areAllContainerSealNumbers) {
                rlNotes.show()
                val tvNotes = findViewById<TextView>(ViewIds.tvNote)
                tvNotes.text = item.notes.toString()
                val rlExtraNotes = findViewById<RelativeLayout>(ViewIds.llJobDetailNote)
                rlExtraNotes.gone()

            } else {
                rlNotes.gone()
                val rlExtraNotes = findViewById<RelativeLayout>(ViewIds.llJobDetailNote)
                rlExtraNotes.show()
                val extra_notes = findViewById<TextView>(ViewIds.tvJobDetailNote)
                extra_notes.text = item.notes.toString()
            }
        } else {
            val rlNotes = findViewById<RelativeLayout>(ViewIds.llNote)
                rlNotes.gone()
        }

    }

    /**
     * Formats the Export timing. It uses the device locale unless onCreate replaced it with an
     * English one.
     */
    private var jobTimeFormatter = SimpleDateFormat("EEE, dd MMM yyyy HH:mm", Locale.getDefault())

    /**
     * Submits the trip form of a job that is no longer ongoing: pending pricing changes are sent,
     * the amounts are stored, and the form is confirmed as paid. jobEndDateTime must be set,
     * because the analytics event formats it.
     */
    private fun submitHistoryTripForm(jobDetails: JobListItem, view: View) {
        updateTripFormPricing()
        val format: DateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.ENGLISH)
        AnalyticsHelper.trackEventWithProps(mixpanel, "history_trip_form_submit", JSONObject().apply {
            put("Ongoing Job Code", getJobDataSource().getOngoingJobCode())
            put("Job Ended On", format.format(jobDetails.jobEndDateTime!!))
            put("Job From", jobDetails.jobCreatedFrom)
        })
        saveTripForm()
        confirmTripForm(true)
    }

    /**
     * Export jobs show only the timing among the optional fields. ttTiming is read as a local date
     * and time with a literal T and no zone. Text in any other shape throws ParseException, which
     * passes through bindJobTypeDetails and bindSpecialRequirements and is not caught in showJob.
     */
    private fun bindTiming(jobItem: JobListItem) {
        hideVesselFields()
        hideCargoFields()
        findViewById<TextView>(ViewIds.tvReasonCancelled).gone()
        val v = findViewById<TextView>(ViewIds.tvoffHireReferenceNumber)
        v.gone()
        val context = jobItem.ttTiming
        if (context != null && context.isNotEmpty()){
            findViewById<TextView>(ViewIds.tvTiming).show()
            val parse = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(
                jobItem.ttTiming)
            val due = jobTimeFormatter.format(parse)
            val dueString = getString(R.string.job_details_timing, due)
            // Bold starts at character 11, so the job_details_timing text must place the time
            // after its first 11 characters.
            findViewById<TextView>(ViewIds.tvTiming).text = createBoldSpannable(11,
                dueString)
        }else{
            findViewById<TextView>(ViewIds.tvTiming).gone()
        }
    }

    /**
     * The list is copied into the intent before the buffer is cleared, so the service still gets
     * the edit.
     */
    private fun sendTareWeightUpdate() {
        val intent = Intent(this, JobUpdateService::class.java)
        intent.putExtra("EXT_JOB_ID", jobId)
        intent.putParcelableArrayListExtra("EXT_TARE_WEIGHT", ArrayList(editingTareWeights))
        intent.putExtra("EXT_MOBILE_OS", DeviceInfo.getAndroidVersion())
        startService(intent)
        editingTareWeights.clear()
    }

    /**
     * Return jobs show the off-hire reference, carrier, vessel, voyage and bill of lading values
     * and hide the other optional fields.
     */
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
        // loadingView holds the trailer section here. The editable branch needs an open job,
        // neither Ended nor Cancel, and a driver who must report the trailer;
        // isDriverToReportTrailer must not be null.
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
            loadingView?.findViewById<AutoCompleteTextView>(ViewIds.autoCompleteTextField)?.apply {
                show()
            }
            loadingView?.findViewById<AutoCompleteTextView>(ViewIds.autoCompleteTextField)?.filters =
                arrayOf<InputFilter>(InputFilter.AllCaps())
            if (jobItem.trailerRequirement.isNullOrEmpty()) {
                // The last character of the label is coloured red. The label text must not be
                // empty, because the span starts at its length minus one.
                val spannable = SpannableString(getString(R.string.job_details_trailer_label))
                spannable.setSpan(ForegroundColorSpan(Color.RED), spannable.length-1, spannable.length, 0)
                loadingView?.findViewById<TextView>(ViewIds.tvAutoCompleteLabel)?.text = spannable
            }else{
                val spannable = SpannableString(getString(R.string.job_details_editable_trailer_label,
                    jobItem.trailerRequirement))
                spannable.setSpan(ForegroundColorSpan(Color.RED), spannable.length-1, spannable.length, 0)
                loadingView?.findViewById<TextView>(ViewIds.tvAutoCompleteLabel)?.text = spannable
            }
            if (jobItem.trailerNumber.isNullOrEmpty() || jobItem.trailerNumber.isNullOrBlank())
                loadingView?.findViewById<AutoCompleteTextView>(ViewIds.autoCompleteTextField)?.clearFocus()
            else
                loadingView?.findViewById<AutoCompleteTextView>(ViewIds.autoCompleteTextField)?.setText(jobItem.trailerNumber)
            // A field that already has focus loses it here. This fires the focus listener only
            // when an earlier bind has already set that listener.
            setupTrailerInput(loadingView?.findViewById<AutoCompleteTextView>(ViewIds.autoCompleteTextField))
            loadingView?.findViewById<AutoCompleteTextView>(ViewIds.autoCompleteTextField)?.apply {
                this.setAdapter(this@JobDetailsActivity.adapter)
                // Suggestions appear from the third typed character.
                this.setThreshold(3)
            }
            // Every non-empty change asks ContainerListener for trailer suggestions, which come
            // back through showTrailer. Each call of this method subscribes one more stream on the
            // same field.
            loadingView?.findViewById<AutoCompleteTextView>(ViewIds.autoCompleteTextField)!!.let { text ->
                TextChanges.create(text)
                    .filter { it.isNotEmpty() }
                    .doOnError { }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { charSequence -> getJobViewModel().onContainerNumberEntered(charSequence.toString()) }
            }
            trailerNumberField = loadingView?.findViewById(ViewIds.autoCompleteTextField)
            // Losing focus sends the trailer number through removeEditingItem, which sends it only
            // when it differs from the saved or pending value.
            loadingView?.findViewById<AutoCompleteTextView>(ViewIds.autoCompleteTextField)?.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    removeEditingItem("TRAILER", 0)
                }
            }
            // Acknowledged jobs still show the trailer section, but with input disabled.
            if(fetchedJobDetails.status == JobStatus.Acknowledged) {
                loadingView?.disable()
                trailerNumberField?.disable()
            }
        }else{
            if (!jobItem.trailerRequirement.isNullOrEmpty()) {
                // A missing trailer number is formatted as an empty string and handled by the
                // empty-number branch below.
                val string = resources.getString(R.string.job_details_none_editable_trailer_label, jobItem.trailerRequirement!!, jobItem.trailerNumber.orEmpty())
                // Read-only label: the trailer number sits at the end of the string and is bold.
                // Example: a 15-character label ending in the 6-character number ABC123 is bold
                // from index 9. With no number, the start equals the length and nothing is bold.
                loadingView?.findViewById<TextView>(ViewIds.tvAutoCompleteLabel)?.let { trailer ->
                    trailer.text = if (jobItem.trailerNumber.isNullOrEmpty())
                        createBoldSpannable(string.length, string)
                    else
                        createBoldSpannable(string.length - jobItem.trailerNumber!!.length, string)
                }
            }else {
                val string = resources.getString(R.string.job_details_trailer_no, jobItem.trailerNumber.orEmpty())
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

    /**
     * Send jobs show the container, vessel and shipper values. containerTypeFor returns Loose or
     * CONTAINER, so the cargo label comes from isLooseCargo, which must not be null. Bold starts
     * at character 7 of the job_details_cargo text.
     */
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
        val cargoType = containerTypeFor(jobItem.isLooseCargo!!)
        if (!cargoType.isNullOrEmpty()) {
            val cargoSize = findViewById<TextView>(ViewIds.tvCargo)
            cargoSize.show()
            val cargo = getString(R.string.job_details_cargo, containerTypeFor(jobItem.isLooseCargo!!))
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
        // Example: a formatted label "Voyage: 045E" with the value "045E" is 12 characters long,
        // so bold starts at index 8. The value must sit at the end of the formatted text.
        val formattedText = getString(resource, text)
        if (text.isNullOrEmpty()) {
            this.gone()
        } else {
            this.show()
            this.text = createBoldSpannable(formattedText.length - text.length, formattedText)
        }
    }

    private fun onAdditionalChargesEditToggled(button: CompoundButton, isChecked: Boolean) {
        findViewById<AdditionalChargesView>(ViewIds.additionalChargesView).editing = isChecked
    }

    private fun onHistoryChargesEditToggled(button: CompoundButton, isChecked: Boolean) {
        findViewById<HistoryChargesView>(ViewIds.historyChargesView).setEditing(isChecked)
    }

    /**
     * Focus is first cleared from every editing container field. Then the add-charges box is
     * unchecked, editing ends, and AddChargeActivity opens with request code 1, whose result
     * refreshOnResult handles.
     */
    private fun onAdditionalChargesDone(view: View) {
        validateEditingFields()
        findViewById<CheckBox>(ViewIds.cbEditAdditionalCharges).isChecked = false
        findViewById<AdditionalChargesView>(ViewIds.additionalChargesView).editing = false
        startAddChargeActivity()
    }


    private var attachmentsLoaded = false
    /**
     * Image attachments, type 0. bindOngoingState refills it from the job and socket pushes change
     * it; its size is the count that updateAttachmentSection shows.
     */
    private var attachmentList = ArrayList<JobDetailAttachmentResponse>()
    /**
     * Holds the job's jobID, passed as the note to DeliveryFragment and AttachmentActivity.
     */
    private var attachmentNote: String? = ""
    private var activity: JobDetailsActivity = this
    /**
     * Charge bodies collected by onChargeUpdated. startAdditionalUpdateService sends them all
     * together, and nothing here removes them after sending.
     */
    private val addChargeBodies = ArrayList<AddChargeBody>()

    /**
     * The location texts and the job title are parsed as HTML. On Android N and above, null values
     * show as empty text; on older versions, an empty location leaves the previous text in place.
     */
    private fun showJobLocations(jobDetails: JobListItem) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            (findCachedView(ViewIds.tvLocationFrom) as TextView).text =
                Html.fromHtml(jobDetails.locationFrom ?: "", Html.FROM_HTML_MODE_COMPACT)
            (findCachedView(ViewIds.tvLocationTo) as TextView).text =
                Html.fromHtml(jobDetails.locationTo ?: "", Html.FROM_HTML_MODE_COMPACT)
            // Windows line breaks become <br /> so they survive HTML parsing, which collapses raw
            // line breaks; U+2028 line separators are removed.
            val jobTitle = jobDetails.jobTitle?.replace("\r\n", "<br />")?.replace("\u2028", "")
            (findCachedView(ViewIds.tvJobTitle) as TextView).text =
                Html.fromHtml(jobTitle ?: "", Html.FROM_HTML_MODE_COMPACT)
        } else {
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

    /**
     * In server mode, the trip form pricing editor opens for the first pricing item.
     * UninitializedPropertyAccessException is caught when no job has loaded yet.
     */
    private fun onEditCancelClick(view: View) {
        (findCachedView(ViewIds.cbEditCharges) as CheckBox).isChecked = false
        (findCachedView(ViewIds.historyChargesView) as HistoryChargesView).setEditing(false)
        if (editEnabled) {
            try {
                startTripFormPricingItemActivity()
            } catch (e1: UninitializedPropertyAccessException) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * Navigation needs a ready location helper and the on-shift flag from UserManager. Otherwise,
     * or when the text is empty, the route error is shown. onLocationToClick does the same for the
     * destination.
     */
    private fun onLocationFromClick(jobDetails: JobListItem, view: View) {
        if (getLocationHelper().isReady() && getJobDataSource().isOnShift) {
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

    /**
     * Opens the chat at once with chatPending false. chatRequested stays set, so a later chat
     * response in handleChatResponse opens it again with the pending flag.
     */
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
        if (getLocationHelper().isReady() && getJobDataSource().isOnShift) {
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

    /**
     * Does nothing until at least one charge has been added; then all collected bodies go to
     * AdditionalUpdateService in one intent.
     */
    private fun startAdditionalUpdateService() {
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

    /**
     * Pending edits are sent before the chat covers the screen. The fragment receives every
     * non-null container number of the loaded job.
     */
    private fun openChatFragment() {
        try {
            submitPricingItems()
            startAdditionalUpdateService()
            val chatFragment = ChatFragment.newInstance(
                fetchedJobDetails.id,
                fetchedJobDetails.psaTripId,
                fetchedJobDetails.isDoubleMount!!,
                false,
                fetchedJobDetails.containers.orEmpty().mapNotNull { it.containerNumber }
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
        // Example: with the filter "7,9" and updated items 7, 8 and 9, only item 8 is sent,
        // because onItemUpdate already sent 7 and 9. With an empty filter, every updated item is
        // sent.
        if (pricingIdFilter.length == 0) {
            getTripFormInteractor().updatePricingItems(items).subscribeIoObserveMain().subscribe()
        } else {
            // Each part must parse as an Int, or toInt throws NumberFormatException.
            val parts = pricingIdFilter.split(",").toTypedArray()
            pricingItems.clear()
            // Every updated item whose id is not in the filter is sent
            for (item in items) {
                // Throws NumberFormatException if a filter part is not an integer.
                if (parts.none { it.toInt() == item.tripFormItemPricingId }) pricingItems.add(item)
            }
            if (pricingItems.isNotEmpty()) getTripFormInteractor().updatePricingItems(pricingItems).subscribeIoObserveMain().subscribe()
        }
    }

    /**
     * Opens the EPOD fragment in the chat container over the job content; back or onDeliveryClosed
     * brings the content back.
     */
    private fun showJobDetailFragment() {
        val chatListFragment = DeliveryFragment.newInstance("JobDetail", jobId, attachmentNote, true)
        supportFragmentManager.beginTransaction()
            .replace(R.id.flChatContainer, chatListFragment)
            .commit()
        hideJobContent()
    }

    /**
     * Double quotes are stripped first, so a JSON-quoted id still matches this device's id. The
     * result is stored as the on-shift flag.
     */
    private fun handleChatResponse(response: String) {
        val isMyChat = response.replace("\"", "") == currentDeviceId
        getJobDataSource().setOnShiftFlag(isMyChat)
        // The chat opens only after the user asked for it; chatPending is passed on and then
        // reset.
        if (chatRequested) {
            val chatFragment = ChatFragment.newInstance(
                fetchedJobDetails.id,
                fetchedJobDetails.psaTripId,
                fetchedJobDetails.isDoubleMount!!,
                chatPending,
                fetchedJobDetails.containers.orEmpty().mapNotNull { it.containerNumber }
            )
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_in_from_bottom,
                    0
                )
                .replace(R.id.flChatContainer, chatFragment)
                .commit()
            chatPending = false
        }
    }

    /**
     * Uses request code 1, so refreshOnResult reselects the container when the cancel screen
     * returns result code 1.
     */
    private fun startJobCancelActivity(jobDetails: JobListItem) {
        startActivityForResult(JobCancelActivity.createIntent(
            activity,
            jobDetails
        ), 1)
    }

    /**
     * Sends this job's trailer text from the field, or null when the trailer is not editable.
     */
    private fun startJobUpdateService() {
        val intent = Intent(this, JobUpdateService::class.java)
        intent.putExtra(
            "EXT_JOB_ID", jobId
        )
        intent.putExtra("EXT_TRAILER_NUMBER", trailerNumberField?.text?.toString())
        intent.putExtra(
            "EXT_MOBILE_OS", DeviceInfo.getAndroidVersion()
        )
        startService(intent)
    }

    /**
     * key is "Take" for the camera or "Choose" for the gallery. containerNumber and
     * bookingReference carry jobCreatedFrom and jobID.
     */
    private fun startAttachmentActivity(key: String) {
        val intent = AttachmentActivity.createIntent(
            this, key,
            jobId, attachmentNote, containerNumber, bookingReference
        )
        startActivity(Intent(intent))
    }

    /**
     * Uses the form and item ids of the first pricing, which must not be null. A job without
     * pricings opens nothing.
     */
    private fun startTripFormPricingItemActivity() {
        if (fetchedJobDetails.tripFormItemPricings!!.isNotEmpty()) {
            val tripFormId = fetchedJobDetails.tripFormItemPricings!![0].tripFormId!!
            val itemId = fetchedJobDetails.tripFormItemPricings!![0].tripFormItemId!!
            val intent = AddTripFormPricingItemActivity.createIntent(
                this, tripFormId, itemId
            )
            startActivity(intent)
        }
    }

    /**
     * Option 0 is the camera and option 1 the gallery, as handleAttachmentChoice reads them.
     */
    private fun showAttachmentDialog() {
        DialogHelper.showOptionsDialog(
            this,
            R.string.attach_file_dialog_title,
            R.array.profile_avatar_dialog_options
        ) { dialog, which ->
            handleAttachmentChoice(
                this,
                dialog,
                which
            )
        }
    }

    /**
     * Builds the attachment area of ongoing and ended jobs, inflating the stub once. When the job
     * has attachments, type 0 fills the image list and type 1 the document list; when it has none,
     * both lists keep their earlier content. attachmentRequests is rebuilt from the images plus
     * any pending uploads, and an empty result switches from the progress layout to the
     * attachments layout.
     */
    private fun bindOngoingState(jobDetails: JobListItem) {
        ongoingStateView = findViewById(R.id.inflateOngoingStub)
        if (ongoingStateView == null) {
            (findCachedView(ViewIds.ongoingStateStub) as ViewStub).apply {
                layoutResource =
                    R.layout.item_trip_details_on_going_state
                ongoingStateView = inflate()
            }
        }
        if (ongoingStateView != null) {
            attachmentRequests.clear()
            val jobAttachments = jobDetails.attachments
            if (!jobAttachments.isNullOrEmpty()) {
                attachmentList.clear()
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
            // During an upload, the attachments block is hidden and the progress layout shown.
            // Otherwise, a queued upload for a different job is cancelled, unless
            // isAttachmentsLoaded is set.
            if (AttachmentWorker.uploading) {
                ongoingStateView?.findViewById<ConstraintLayout>(ViewIds.clAttachments)?.gone()
                ongoingStateView?.findViewById<TextView>(ViewIds.tvAttachmentStatus)?.text =
                    getString(R.string.uploading_attachment)
                ongoingStateView?.findViewById<CoordinatorLayout>(ViewIds.attachmentProgressLayout)?.visible()
                if (JobAttachmentRepository.getPendingAttachments().isNotEmpty()) {
                    attachmentRequests.addAll(JobAttachmentRepository.getPendingAttachments())
                }
            } else if (AttachmentWorker.currentJobId != jobId && !isAttachmentsLoaded) {
                WorkManager
                    .getInstance(this)
                    .cancelAllWorkByTag("attachment_work_output")
                AttachmentWorker.uploading = false
                AttachmentWorker.currentJobId = -1
                updateAttachmentSection()
            }
            if (attachmentRequests.isNullOrEmpty()) {
                ongoingStateView?.findViewById<CoordinatorLayout>(ViewIds.attachmentProgressLayout)?.gone()
                ongoingStateView?.findViewById<ConstraintLayout>(ViewIds.clAttachments)?.visible()
            }
            ongoingStateView?.findViewById<CoordinatorLayout>(ViewIds.attachmentProgressLayout)
                ?.setOnClickListener { onAttachmentsClick(this, it) }
            ongoingStateView?.findViewById<ConstraintLayout>(ViewIds.clAttachments)
                ?.setOnClickListener { openAttachmentScreen(this, jobDetails, it) }
            ongoingStateView?.findViewById<ConstraintLayout>(ViewIds.clUploadDocuments)
                ?.setOnClickListener { openDeliveryAttachments(this, it) }
        }
    }

    /**
     * Sends one pending edit for any job that has not ended, so a cancelled job still sends. type
     * selects what: TRAILER and UPDATE check the trailer field, while CONTAINER, SEAL and
     * TAREWEIGHT send the entry whose containerId equals listId. first throws
     * NoSuchElementException when nothing matches, and only the tare weight case catches it.
     * Unknown types and unloaded jobs do nothing.
     */
    private fun removeEditingItem(type: String, listId: Int) {
        editingContainerNumbers.clear()
        chargeItems.clear()
        val editingContainers = findViewById<ContainerInfoView>(ViewIds.containerInfoView)
            .editingContainerNo
        val editingSeals = findViewById<ContainerInfoView>(ViewIds.containerInfoView)
            .editingSerialNo
        val editingTareWeights = findViewById<ContainerInfoView>(ViewIds.containerInfoView)
            .getEditingTareWeight()
        Log.e("container size", "--->" + editingContainers.size + "up" + type)
        if (::fetchedJobDetails.isInitialized) {
            if (fetchedJobDetails.status != JobStatus.Ended) {
                // Example: the end-job confirmation calls this with UPDATE and 101. listId is not
                // read for that type, so only the trailer comparison in validateTrailerNumber
                // runs.
                when (type) {
                    "TRAILER", "UPDATE", -> validateTrailerNumber()
                    "CONTAINER" -> {
                        editingContainerNumbers.add(editingContainers.first { it.containerId == listId })
                        sendContainerUpdate()
                    }
                    "TAREWEIGHT" -> {
                        try {
                            this.editingTareWeights.add(editingTareWeights.first{it.containerId == listId})
                            sendTareWeightUpdate()
                        } catch (e: NoSuchElementException){ e.printStackTrace() }
                    }
                    "SEAL" -> {
                        chargeItems.add(editingSeals.first { it.containerId == listId })
                        sendSealUpdate()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Shows the image count or the empty state; updateEpodSection handles the document count. Does
     * nothing before ongoingStateView exists.
     */
    private fun updateAttachmentSection() {
        val attachmentViews = ongoingStateView

        if (attachmentList.isNotEmpty()) {
            attachmentViews?.findViewById<TextView>(ViewIds.tvAttachmentCount)?.text =
                getString(R.string.job_details_attachment_no, attachmentList.size.toString())
            attachmentViews?.findViewById<ConstraintLayout>(ViewIds.layoutAttachments)?.show()
            attachmentViews?.findViewById<CoordinatorLayout>(ViewIds.layoutNoAttachments)?.gone()
        } else {
            attachmentViews?.findViewById<CoordinatorLayout>(ViewIds.layoutNoAttachments)?.show()
            attachmentViews?.findViewById<ConstraintLayout>(ViewIds.layoutAttachments)?.gone()
        }
    }

    private fun containerTypeFor(isLoose: Boolean): String = when (isLoose) {
        true -> "Loose"
        false -> "CONTAINER"
    }

    /**
     * Shows the EPOD block with the document count, or hides it when there are no documents.
     */
    private fun updateEpodSection() {
        val epodViews = ongoingStateView
        if (documentAttachments.isNotEmpty()) {
            epodViews?.findViewById<ConstraintLayout>(ViewIds.layoutEpod)?.show()
            epodViews?.findViewById<TextView>(ViewIds.tvEpodCount)
                ?.text = getString(R.string.job_details_epod_no, documentAttachments.size.toString())
        }
        else {
            epodViews?.findViewById<ConstraintLayout>(ViewIds.layoutEpod)?.gone()
        }
    }

    // Fills the job type specific sections; cancelled jobs use their own layout.
    @Throws(ParseException::class)
    private fun bindJobTypeDetails(item: JobListItem) {
        // A jobType string that matches none of the five JobType values binds nothing here.
        if (item.status == JobStatus.Cancel) {
            bindJobDetails(item)
            bindJobNotes(item)
        } else {
            when (item.jobType) {
                JobType.Export.type -> {
                    bindTiming(item)
                    bindJobNotes(item)
                }
                JobType.Import.type -> {
                    findViewById<TextView>(ViewIds.tvTiming).gone()
                    findViewById<TextView>(ViewIds.tvReasonCancelled).gone()
                    findViewById<TextView>(ViewIds.tvoffHireReferenceNumber).gone()
                    hideCargoFields()
                    hideVesselFields()
                    bindJobNotes(item)
                }
                JobType.Return.type -> {
                    bindReferenceFields(item)
                    bindJobNotes(item)
                }
                JobType.Collect.type -> {
                    bindCollectionFields(item)
                    bindJobNotes(item)
                }
                JobType.Send.type -> {
                    bindContainerDetails(item)
                    bindJobNotes(item)
                }
            }
        }
    }

    /**
     * Flips the trip earning arrow between 90 and 180 degrees, then sets the click listener. After
     * onEarningsSubmitted sets 90 degrees, this turns it to 180.
     */
    private fun setupTripEarningToggle() {
        Log.e("Anim", findViewById<CheckBox>(ViewIds.cbTripEarning).rotation.toString())
        if(findViewById<CheckBox>(ViewIds.cbTripEarning).rotation == 180f) {
            rotateArrow(90f, R.anim.rotate_anticlockwise, findViewById<CheckBox>(ViewIds.cbTripEarning))
        }
        else {
            rotateArrow(180f, R.anim.rotate_anticlockwise, findViewById<CheckBox>(ViewIds.cbTripEarning))
        }
        findViewById<CheckBox>(ViewIds.cbTripEarning).setOnClickListener { onTripEarningToggled(this, it) }
    }

    /**
     * Same flip for the edit charges arrow. showJob sets 90 degrees just before calling it, so a
     * freshly bound ongoing job shows the arrow at 180.
     */
    private fun setupEditChargesToggle() {
        if(findViewById<CheckBox>(ViewIds.cbEditCharges).rotation == 180f) {
            rotateArrow(90f, R.anim.rotate_anticlockwise, findViewById<CheckBox>(ViewIds.cbEditCharges))
        }
        else {
            rotateArrow(180f, R.anim.rotate_anticlockwise, findViewById<CheckBox>(ViewIds.cbEditCharges))
        }

        findViewById<CheckBox>(ViewIds.cbEditCharges).setOnClickListener { onEditChargesToggled(this, it) }
    }

    /**
     * The rotation value is stored on the view first; the toggle handlers read it back to choose
     * the next direction.
     */
    private fun rotateArrow(degree: Float, anim: Int, checkbox: CheckBox) {
        checkbox.rotation = degree
        checkbox.startAnimation(AnimationUtils.loadAnimation(this, anim))
    }

    /**
     * Applies the bundled bold font from start to the end of the text; RelativeSizeSpan(1f) leaves
     * the size unchanged. start must lie between 0 and the text length, or setSpan throws. The
     * font asset is loaded again on each call.
     */
    private fun createBoldSpannable(start: Int, fontText: String): Spannable {
        val fontPath = "fonts/common_font_bold.otf"
        val tf = Typeface.createFromAsset(assets, fontPath)
        val spannableString = SpannableStringBuilder(fontText)
        spannableString.setSpan(RelativeSizeSpan(1f), start, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(CustomTypefaceSpan(tf), start, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Skipped while the activity is finishing, so no dialog opens on a closing screen.
     */
    private fun confirmExitIfPending(context: Context) {
        if (!getLocationHelper().isReady() && !isFinishing) showLocationDialog(context)
    }

    /**
     * The text is checked with AmountFormat; a null field is checked as the string "null".
     */
    private fun isSerialValid(editText: EditText?) =
        AmountFormat.getInstance().isValid(editText?.text.toString())

    /**
     * Clears focus on every serial, container and tare weight field of ContainerInfoView, through
     * setupTrailerInput.
     */
    private fun validateEditingFields() {
        findViewById<ContainerInfoView>(ViewIds.containerInfoView).apply {
            for (editSerialView in editingSerialView) {
                val serialText = editSerialView.editText
                setupTrailerInput(serialText)
            }
            for (editContainerView in editingContainerView) {
                val containerText = editContainerView.editText
                setupTrailerInput(containerText)
            }
            for(editTareWeightView in editingTareWeightView) {
                val tareWeightText = editTareWeightView.editText
                setupTrailerInput(tareWeightText)
            }
        }
    }

    /**
     * Sends the trailer number only when it changed. With no pending value, it is compared with
     * the loaded job's number; otherwise with the pending value. Example: loaded T100, nothing
     * pending and T200 typed sends T200; with T200 already pending, typing T200 again sends
     * nothing.
     */
    private fun validateTrailerNumber() {
        val jobIdStr = JobUpdateService.getPendingTrailerNumber()
        trailerNumberField?.let { it.text!!.isBlank() }
        if (jobIdStr == null) {
            if (!fetchedJobDetails.trailerNumber.equals(trailerNumberField?.text.toString())) {
                startJobUpdateService()
            }
        } else if (jobIdStr != trailerNumberField?.text.toString()) {
            startJobUpdateService()
        }
    }

    /**
     * A blank field gets the required error and fails; a field with no text object passes.
     */
    private fun validateSerialNumber(edittext: EditText?): Boolean {
        if (edittext?.text != null) {
            if (edittext.text!!.isBlank()) {
                edittext.error = getString(R.string.serial_number_required)
                return false
            }
        }
        return true
    }

    /**
     * Only values above 0 and up to 99999 pass. Example: blank or 0 gives the required error, -5
     * or 100000 gives the invalid error, and 12.5 passes.
     */
    private fun validateTareWeight(edittext: EditText?): Boolean {
        if (edittext?.text != null) {
            if (edittext.isBlankText() || edittext.getFloatValue() == 0f) {
                edittext.error = getString(R.string.tare_weight_required)
                return false
            }
            else if (edittext.getFloatValue() < 0 || edittext.getFloatValue() > 99999f) {
                edittext.error = getString(R.string.invalid_tare_weight)
                return false
            }
        }
        return true
    }

    private fun sendSealUpdate() {
        val intent = Intent(this, JobUpdateService::class.java)
        intent.putExtra("EXT_JOB_ID", jobId)
        // The list is cleared after startService; the intent carries its own copy, as an intent
        // that is not parcelled holds the list it was given.
        intent.putParcelableArrayListExtra("EXT_SEAL", ArrayList(chargeItems))
        intent.putExtra("EXT_MOBILE_OS", DeviceInfo.getAndroidVersion())
        startService(intent)
        chargeItems.clear()
    }

    /**
     * Same pattern as sendSealUpdate, for container numbers.
     */
    private fun sendContainerUpdate() {
        val intent = Intent(this, JobUpdateService::class.java)
        intent.putExtra("EXT_JOB_ID", jobId)
        intent.putParcelableArrayListExtra("EXT_CONTAINER", ArrayList(editingContainerNumbers))
        intent.putExtra("EXT_MOBILE_OS", DeviceInfo.getAndroidVersion())
        startService(intent)
        editingContainerNumbers.clear()
    }

    /**
     * Runs on IO threads on both sides and ignores the result; the list keeps its items after
     * sending.
     */
    private fun submitPricingItems() {
        if (pricingItems.isEmpty()) {
            return
        }
        tripFormInteract.updatePricingItems(pricingItems)
            .subscribeIoObserveIo().subscribe()
    }


    private fun openLocationSettings(v: View) {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * The dialog's action opens the system location settings.
     */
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
     * Only a blank number fails. A number that AmountFormat rejects gets a warning but still
     * returns true, and a field with no text object also passes.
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

    /**
     * Ongoing jobs get the end button, inflated from its stub on first use, plus cancel and EPOD
     * handlers, each of which sends an analytics event first. Other statuses hide Add Charge and
     * show the charges frame unless the job's charge list is present and empty; a null list keeps
     * the frame shown.
     */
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

            if (submitBtn == null) {
                val stub: ViewStub = findViewById(ViewIds.vsInflatedJobDetailsEndButton)
                stub.layoutResource = R.layout.include_job_details_end_button
                stub.inflate()
            }

            if(jobDetailsItem.isDoubleMount!!){
                findViewById<HistoryChargesView>(ViewIds.historyChargesView).showDoubleMount()
            }else{
                findViewById<HistoryChargesView>(ViewIds.historyChargesView).showSingleMount()
            }
            // The mount mode is applied to the charges view again before validation.
            // validateAndEndJob then runs with the job's double mount flag and type, both of which
            // must be set.
            findViewById<Button>(ViewIds.btnEndJob).setOnClickListener { view ->
                AnalyticsHelper.trackEventWithProps(
                    this.mixpanel,
                    "trip_details_end_job",
                    JSONObject().apply {
                        put("Ongoing Job Code", userManager.getOngoingJobCode())
                        put("Trip Form Earnings", "$currencyCode $distance")
                        put("Charges", additionalChargesText)
                        put("Job From", jobDetailsItem.jobCreatedFrom)
                    }
                )
                if(jobDetailsItem.isDoubleMount!!){
                    findViewById<HistoryChargesView>(ViewIds.historyChargesView).showDoubleMount()
                }else{
                    findViewById<HistoryChargesView>(ViewIds.historyChargesView).showSingleMount()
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

    /**
     * Checks container numbers, seal numbers, tare weights for Collect and Send jobs, and the
     * trailer field. With exactly two entries, each is checked and both must pass; otherwise each
     * is checked in turn and the flag keeps the last result. isSealNumberValid holds the container
     * result and isTrailerNumberValid the seal result. The confirmation appears only when all
     * checks pass.
     */
    private fun validateAndEndJob(
        jobID: Int,
        withDualMode: Boolean,
        jobType: String
    ) {
        // With two entries, the first and the second one are checked separately
        var isSealNumberValid = true
        var isFirstContainerValid = true
        var isSealNumberValid2 = true
        val container = findViewById<ContainerInfoView>(ViewIds.containerInfoView)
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
            for (inflatedView in container.editingContainerView) {
                isSealNumberValid = validateContainerNumber(inflatedView.editText)
            }
        }
        var isTrailerNumberValid = true
        var isFirstSerialValid = true
        var isSealNumberValid3 = true
        val serialView = findViewById<ContainerInfoView>(ViewIds.containerInfoView)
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
        if(jobType == "Collect" || jobType == "Send") {
            val tareWeightView2 = findViewById<ContainerInfoView>(ViewIds.containerInfoView)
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
        if (trailerNumberField != null) {
            if (trailerNumberField?.text!!.isBlank()) {
                trailerNumberField?.error = getString(R.string.trailer_number_required)
                isTrailerNumberValid2 = false
            }
        }

        // Focus moves to invalid fields. With two entries, the second is focused before the first,
        // so when both fail the first ends up with focus.
        if (!isTrailerNumberValid) {
            val container2 = findViewById<ContainerInfoView>(ViewIds.containerInfoView)
            if (container2.editingSerialView.size == 2) {
                if(!isSealNumberValid3) {
                    for (inflatedView in container2.editingSerialView) {
                        inflatedView.editText?.requestFocus()
                    }
                }
                var i = 0
                if(!isFirstSerialValid) {
                    for (inflatedView in findViewById<ContainerInfoView>(ViewIds.containerInfoView).editingSerialView) {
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
            val container3 = findViewById<ContainerInfoView>(ViewIds.containerInfoView)
            if (container3.editingContainerView.size == 2) {
                if(!isSealNumberValid2) {
                    for (inflatedView in container3.editingContainerView) {
                        inflatedView.editText?.requestFocus()
                    }
                }
                var i = 0
                if(!isFirstContainerValid) {
                    for (inflatedView in findViewById<ContainerInfoView>(ViewIds.containerInfoView).editingContainerView) {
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
                val containerInfoView = findViewById<ContainerInfoView>(ViewIds.containerInfoView)
                if (containerInfoView.editingTareWeightView.size == 2) {
                    if (!isWeightNumberValid2) {
                        for (inflatedView in containerInfoView.editingTareWeightView) {
                            inflatedView.editText?.requestFocus()
                        }
                    }
                    var i = 0
                    if (!isFirstWeightValid) {
                        for (inflatedView in findViewById<ContainerInfoView>(ViewIds.containerInfoView).editingTareWeightView) {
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

        // The trailer field is focused last, so it takes focus over any other invalid field.
        if (!isTrailerNumberValid2) {
            trailerNumberField?.requestFocus()
        }

        // The chat button is hidden and the view is scrolled to the top before the confirmation
        // dialog opens.
        if (isSealNumberValid && isTrailerNumberValid && isTrailerNumberValid2 && isWeightNumberValid) {
            findViewById<ChatBadgeNumberView>(ViewIds.btChatDetail).gone()
            findViewById<ScrollView>(ViewIds.svJobDetail).fullScroll(View.FOCUS_UP)

            DialogHelper.showConfirmDialog(this,
                R.string.job_details_end_job_dialog_title,
                R.string.dialog_job_details_end_confirmation_message,
                R.string.action_yes,
                {
                    // The charge rows' amounts are stored first. With dual mode, the trip form is
                    // confirmed only when every stored amount is non-zero; with a single amount
                    // only index 0 is checked.
                    saveTripForm()
                    // Dual mode needs at least one stored amount, because index 0 is read when
                    // fewer than two are stored.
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

                        // Single mode confirms when the first amount stored through setFirstAmount
                        // is non-zero, and then sends the trailer number if it changed.
                        if (pendingDistance != 0.0) {
                            confirmTripForm(false)
                        }

                        removeEditingItem("UPDATE", 101)
                    }
                    // A pre-gate request is sent only for jobs with a psaTripId, and location
                    // sharing is marked on after the request is subscribed.
                    if (fetchedJobDetails.psaTripId.orEmpty().isNotEmpty()) {
                        getJobViewModel().submitPregate(
                            PregateRequestBody(
                                fetchedJobDetails.psaTripId,
                                1,
                                fetchedJobDetails.id.toString(),
                                userManager.pairedCompany?.companyId.toString(),
                                userManager.driverProfile?.primeMoverNo,
                                "Android",
                                DeviceInfo.getAndroidVersion(),
                                "Version 0.9.8.2.8-release"
                            )
                        )?.subscribe()
                        userManager.setLocationShared(true)
                    }

                    // After confirmation, added charges are flushed, the job reloads if online,
                    // pricing changes are sent, and the containers and trailer are saved through
                    // ContainerListener.
                    startAdditionalUpdateService()
                    refreshWhenOnline()
                    updateTripFormPricing()
                    getJobViewModel().onContainersSaved(
                        jobID,
                        trailerNumberField?.text?.toString(),
                        findViewById<ContainerInfoView>(ViewIds.containerInfoView).editingContainerNo,
                        findViewById<ContainerInfoView>(ViewIds.containerInfoView).editingSerialNo
                    )


                },
                R.string.action_no, null
            )
        }
        // Geofences are removed on every call, whether or not validation passed and whether or not
        // the user confirms.
        GeofenceNotiHelper.removeGeofences(this)

    }

    /**
     * Returns whatever fragment occupies the chat container, ChatFragment or DeliveryFragment, or
     * null when it is empty.
     */
    private fun getChatFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.flChatContainer)
    }

    private var jobType: String = ""
    /**
     * Trailer suggestions from showTrailer, which the trailer adapter reads.
     */
    private var fileNames = ArrayList<String>()
    private var sealItems = ArrayList<SealItem>()
    private var keyValueMap = HashMap<String, String>()

    /**
     * The flag is not read; any refresh request reselects this job's container.
     */
    override fun setRefreshing(boo: Boolean) {
        getJobViewModel().onContainerSelected(jobId)
    }

    @Throws(ParseException::class)
    private fun bindSpecialRequirements(item: JobListItem) {
        // Rebuilds the special requirement badges. Both views are reset first, because
        // showSpecialRequest appends. isUrgent, isOrangePlateRequirement and each container's
        // isDangerousGoods must not be null.
        findViewById<SpannableTextView>(ViewIds.tvSpecialReq).reset()
        findViewById<SpannableTextView>(ViewIds.tvDangerous).reset()
        val isUrgent = item.isUrgent
        if (isUrgent!!) {
            showSpecialRequest("urgent", ContextCompat.getColor(this, R.color.special_req_urgent))
        }
        val orangePlate = item.isOrangePlateRequirement
        if (orangePlate!!) {
            val msg = getString(R.string.job_details_orange_plate_required_text)
            showSpecialRequest(msg, ContextCompat.getColor(this, R.color.special_req_orange))
        }
        // any container with dangerous goods sets the dangerous-goods flag
        var isDangerousGood = false
        item.containers?.let { containers ->
            for (container in containers) {
                // Each container must carry a non-null isDangerousGoods value until one has
                // dangerous goods.
                isDangerousGood = isDangerousGood || container.isDangerousGoods!!
            }
        }
        // Dangerous goods join the other badges in tvSpecialReq, except when the job is both
        // urgent and orange plate; then they get the separate tvDangerous view. Without dangerous
        // goods, a job that is neither urgent nor orange plate hides both views, and every other
        // combination shows tvSpecialReq with its badges.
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
            findViewById<SpannableTextView>(ViewIds.tvDangerous).addSlice(
                Slice.Builder(
                    ("  " + msg + "  ").uppercase(
                        Locale.ENGLISH
                    )
                ).backgroundColor(
                    Color.BLACK
                ).textColor(Color.WHITE).build()
            )

            findViewById<SpannableTextView>(ViewIds.tvDangerous).display()
        } else if ((!item.isUrgent!!) && ((!item.isOrangePlateRequirement!!) || (isDangerousGood))) {
            findViewById<SpannableTextView>(ViewIds.tvSpecialReq).gone()
            findViewById<SpannableTextView>(ViewIds.tvDangerous).gone()
        } else {
            findViewById<SpannableTextView>(ViewIds.tvSpecialReq).visible()
            findViewById<SpannableTextView>(ViewIds.tvDangerous).gone()
        }

        findViewById<SpannableTextView>(ViewIds.tvSpecialReq).display()

        // The job type sections are bound last, so a ParseException from Export timing still
        // leaves the badges drawn.
        bindJobTypeDetails(item)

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
     * i2 is the id of the container whose seal changed; the flag is not read.
     */
    override fun onSealNumberChanged(i2: Int, boo: Boolean) {
        removeEditingItem("SEAL", i2)
    }

    override fun onTareWeightChanged(i2: Int, boo: Boolean) {
        removeEditingItem("TAREWEIGHT", i2)
    }


    /**
     * Binds a loaded job into every section. The identity fields are set first, because later
     * binders read fetchedJobDetails, bookingReference and containerNumber. The custom views are
     * filled inside a try that catches only UninitializedPropertyAccessException. Both sockets get
     * this activity as listener and connect on every call.
     */
    override fun showJob(jobDetails: JobListItem) {
        fetchedJobDetails = jobDetails
        bookingReference = jobDetails.jobID ?: ""
        attachmentNote = jobDetails.jobID
        containerNumber = jobDetails.jobCreatedFrom ?: ""
        jobType = jobDetails.jobType ?: ""
        jobDetails.tripFormItemPricings?.forEach { item ->
            item.tripFormItemId?.let { tripFormItemIds.add(it.toInt()) }
        }

        userManager.isNetworkAvailable

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        sharedPreferences.getFloat("DISTANCE", 0.00f)
        sharedPreferences.getFloat("DISTANCEPASIR", 0.00f)


        // Ongoing jobs get the edit charges toggle and the attachment area; ended jobs get the
        // attachment area further down, after the other sections.
        if (JobStatus.OnGoing == jobDetails.status) {
            findViewById<CheckBox>(ViewIds.cbEditCharges).visible()
            findViewById<CheckBox>(ViewIds.cbEditCharges).isChecked = false
            findViewById<CheckBox>(ViewIds.cbEditCharges).rotation = 90F
            setupEditChargesToggle()
            bindOngoingState(jobDetails)

        } else {
            findViewById<CheckBox>(ViewIds.cbEditCharges).gone()
        }

        // An empty or null additionalCharges list gives an empty string.
        additionalChargesText =
            jobDetails.additionalCharges?.joinToString(
                ", ", transform = JobDetailsChargeLabelMapper
            ) ?: ""
        // Example: pricing amounts 12.5 and 7.5 give a distance of 20.0, which is sent with the
        // currency code in the end-job event.
        currencyCode = resources.getString(R.string.currency_code)
        distance = 0.00
        if ((jobDetails.tripFormItemPricings?.isNotEmpty() == true)) {
            jobDetails.tripFormItemPricings?.forEach { item ->
                distance += item.amount.toDouble()
            }
        }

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

        showJobLocations(jobDetails)
        bindTrailerSection(jobDetails)
        setupJobActionButtons(jobDetails)
        setupEarningButton(jobDetails)
        showJobTimes(jobDetails)
        if (JobStatus.Ended == jobDetails.status) {
            bindOngoingState(jobDetails)
        }

        getJobAttachmentSocket().setListener(this)
        getJobAttachmentSocket().connect()

        getJobDetailSocket().setListener(this)
        getJobDetailSocket().connect()

        // Acknowledged jobs hide the ongoing-only layout.
        if (jobDetails.status == JobStatus.Acknowledged) {
            findViewById<LinearLayout>(ViewIds.linearOnGoing).gone()
        }


        // History analytics are sent only while isAttachmentsLoaded is true. The left-to-right
        // mark before the date keeps the date's direction fixed inside right-to-left text.
        if (isAttachmentsLoaded) {
            val dateStr = fetchedJobDetails.jobEndDateTime?.let { dateFormat.format(it) } ?: ""
            val jsonObject = JSONObject()
            jsonObject.put("Job ID", bookingReference.isEmpty().let { if (it) "NA" else bookingReference })
            jsonObject.put("Job From", containerNumber)

            if (fetchedJobDetails.status == JobStatus.Ended) {
                jsonObject.put("Trip Status", "Ended")
                jsonObject.put("Job Ended On", "\u200e$dateStr")
            } else if (fetchedJobDetails.status == JobStatus.Cancel) {
                jsonObject.put("Trip Status", "Cancelled")
            }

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

    /**
     * A response equal to this device's raw id is ignored.
     */
    override fun showMessage(deviceId: String) {
        if (currentDeviceId != deviceId) {
            handleChatResponse(deviceId)
        }
    }

    /**
     * A submitted form hides the trip earning toggle. Otherwise the toggle is reset to unchecked
     * at 90 degrees, flipped to 180, and shown.
     */
    fun onEarningsSubmitted(submitted: Boolean) {
        Log.e("EditView", "Submitted: $submitted")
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

    /**
     * The suggestion list is replaced and bound to a fresh adapter. The dropdown stays open for up
     * to four typed characters and closes beyond that: AB12 keeps it open, AB123 closes it.
     * trailerNumberField must exist here, because its text length is force-unwrapped.
     */
    override fun showTrailer(trailerList: TrailerResponseEntity) {

        fileNames.clear()
        fileNames.addAll(trailerList.suggestedTrailerNumbers)
        adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, fileNames)
        trailerNumberField?.setAdapter(adapter)
        val noOfChars = trailerNumberField?.text?.length!!
        if (noOfChars > 4) {
            trailerNumberField?.dismissDropDown()
        } else {
            trailerNumberField?.showDropDown()
        }
    }


    /**
     * Ends charge editing and removes the additional charge row with the given id;
     * setupEditChargesToggle flips the arrow from its current angle.
     */
    override fun showJobStatus(jobId: Int) {
        findViewById<CheckBox>(ViewIds.cbEditCharges).isChecked = false
        setupEditChargesToggle()
        findViewById<AdditionalChargesView>(ViewIds.additionalChargesView).removeChargeRow(jobId)
    }


    /**
     * A pushed deletion removes the entry with the same attachmentId from the image or document
     * list; an unknown id changes nothing. Only the image count is refreshed.
     */
    override fun onJobAttachment(attachmentResponse: JobDetailAttachmentResponse) {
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

    /**
     * Charges pile up until a pause, a stop, opening the chat, or the end-job confirmation sends
     * them.
     */
    override fun onChargeUpdated(addChargeBody: AddChargeBody) {
        addChargeBodies.add(addChargeBody)
    }


    override fun onFinish() {
        finish()
    }

    /**
     * The badge shows the given number; onChatClosed sets it to 0.
     */
    override fun showJobPosition(position: Int) {
        findViewById<ChatBadgeNumberView>(ViewIds.btChatDetail).setBadgeNumber(position)
    }

    override fun onSelectCurrentContainer() {
        getJobViewModel().onContainerSelected(jobId)
    }


    private fun getJobViewModel(): ContainerListener = presenter2

    private fun getJobDataSource(): UserManager = presenter

    private fun getTripFormInteractor(): TripFormInteractor = dataSource

    private fun getLocationHelper(): ActivityHelper = chargesRepository

    @JvmName("jobAttachmentSocketOf")
    private fun getJobAttachmentSocket(): JobAttachmentSocket = jobAttachmentSocket

    @JvmName("jobDetailSocketOf")
    private fun getJobDetailSocket(): JobDetailSocket = jobDetailSocket

    // The screen counts as loaded once a job has been shown.
    private fun isLoaded(): Boolean = ::fetchedJobDetails.isInitialized

    /**
     * Stored on UserManager as the inverse offline flag.
     */
    private fun setOnline(online: Boolean) {
        presenter.isOffline = !online
    }

    /**
     * Publishes the activity again in the companion and in activity, the field the
     * AddChargeActivity and JobCancelActivity intents are built from.
     */
    private fun attachContext(context: JobDetailsActivity) {
        instance = context
        activity = context
    }

    private fun refreshJobView() {
        jobDetailsPresenter.loadJobDetails(jobId)
    }

    // Rebuilds the trip form charge rows from the loaded job.
    private fun refreshHistoryCharges() {
        // Does nothing before a job has loaded.
        if (isLoaded()) {
            findViewById<HistoryChargesView>(ViewIds.historyChargesView).bindJobDetails(fetchedJobDetails, currencyCode)
        }
    }

    // Stores the trip form amounts of the charge rows, which the end-job confirmation reads.
    private fun saveTripForm() {
        val historyCharges = findViewById<HistoryChargesView>(ViewIds.historyChargesView)
        historyCharges.collectAmounts()
        historyCharges.saveFirstAmount()
    }

    // confirmTripForm sends the first trip form item id, so the ids are taken again from the loaded job.
    private fun prepareTripFormSubmit() {
        tripFormItemIds.clear()
        fetchedJobDetails.tripFormItemPricings?.forEach { item ->
            item.tripFormItemId?.let { tripFormItemIds.add(it.toInt()) }
        }
        saveTripForm()
    }

    // Drops the pricing edits not yet sent and shows the charges as loaded.
    private fun onResetClicked(view: View) {
        // After the reset, updateTripFormPricing sends every edited item again, because no id is
        // filtered.
        pricingItems.clear()
        pricingIdFilter.setLength(0)
        refreshHistoryCharges()
    }

    fun showTripFormError(message: String, title: String) {
        showErrorDialog(message, title)
    }

    override fun onChatClosed() {
        showJobPosition(0)
    }

    // The job was ended from the geofence dialog.
    override fun onGeofenceNotiDone() {
        clearJobDetails()
    }

    override fun onCollectedTimeDone() {
        jobDetailsPresenter.loadJobDetails(jobId)
    }

    // DeliveryFragment tells the screen that it has closed.
    fun onDeliveryClosed() {
        showMainViews()
    }

    @JvmName("bindFieldOf")
    private fun bindField(view: TextView, text: String?, @StringRes resource: Int) = view.bindField(text, resource)

    /**
     * Builds the intent in server mode, as newIntent does, with earnings not editable.
     */
    object Navigator {
        fun createIntent(context: Context, jobId: Int, isFromHistory: Boolean): Intent =
            JobDetailsActivity.newIntent(context, jobId, isFromHistory)
    }

    /**
     * Shared by every instance of the screen: the current instance, the loading mode and cached
     * job list, and the trip form amounts that HistoryChargesView stores and the end-job
     * confirmation reads.
     */
    companion object {
        var currentValue: Double = 0.0
        val valueList: ArrayList<Double> = ArrayList()
        /**
         * Set in onCreate and attachContext. The setter is private, so other classes can only read
         * it.
         */
        var instance: JobDetailsActivity? = null
            private set

        // When true, job details are loaded from the server on resume; otherwise from jobList.
        var editEnabled = true
        /**
         * Snapshot of JobListFragment.jobList taken by newIntentFromJobList; onResume searches it
         * by id when editEnabled is false.
         */
        var jobList: List<JobListItem>? = emptyList()

        /**
         * Also switches the shared mode to server loading. The mode is global, so the last intent
         * built decides how whichever screen resumes next gets its data.
         */
        fun newIntent(
            context: Context,
            jobId: Int,
            isFromHistory: Boolean,
            isEditableEarning: Boolean = false
        ): Intent {
            val intent = Intent(context, JobDetailsActivity::class.java)
            intent.putExtra("EXT_JOB_ID", jobId)
            intent.putExtra("INTENT_FROM", isFromHistory)
            intent.putExtra("IS_EDITABLE_EARNING", isEditableEarning)
            editEnabled = true
            return intent
        }

        /**
         * Switches the shared mode to list loading and takes a snapshot of the job list. The
         * history and earning extras are left out, so they read as false.
         */
        fun newIntentFromJobList(context: Context, jobId: Int): Intent {
            val intent = Intent(context, JobDetailsActivity::class.java)
            intent.putExtra("EXT_JOB_ID", jobId)
            jobList = JobListFragment.jobList
            editEnabled = false
            return intent
        }


        fun createIntent(context: Context, jobId: Int, isFromHistory: Boolean, isEditableEarning: Boolean): Intent =
            newIntent(context, jobId, isFromHistory, isEditableEarning)

        fun getIntent(context: Context, jobId: Int, isFromHistory: Boolean, isEditableEarning: Boolean): Intent =
            newIntent(context, jobId, isFromHistory, isEditableEarning)

        fun current(): JobDetailsActivity? = instance

        fun getActivity(): JobDetailsActivity? = instance

        // HistoryChargesView fills this list; the end-job confirmation reads it.
        fun getAmounts(): ArrayList<Double> = doubleTripFormAmounts

        /**
         * Stored in pendingDistance, which the single-mode end-job confirmation checks for a
         * non-zero value.
         */
        fun setFirstAmount(amount: Double) {
            pendingDistance = amount
        }

        // type is "Take" (camera) or "Choose" (gallery).
        fun openAttachment(activity: JobDetailsActivity, type: String) {
            activity.startAttachmentActivity(type)
        }

        private fun onSubmitHistoryForm(activity: JobDetailsActivity, jobDetails: JobListItem, view: View) {
            activity.submitHistoryTripForm(jobDetails, view)
        }

        private fun onBackClicked(activity: JobDetailsActivity, view: View?) {
            activity.onBackPressed()
        }

        /**
         * pendingDistance starts at 0.0 and doubleTripFormAmounts starts empty; both keep their
         * values across screens until HistoryChargesView writes new ones.
         */
        private var pendingDistance: Double = 0.0
        private var doubleTripFormAmounts = ArrayList<Double>()
        var lastValue: Double = 0.0
        var storedValue: Double = 0.0

        /**
         * Example: a child bottom of 2000, a scroll view height of 800 and a scroll offset of 1200
         * give 2000 <= 2000, so the chat button hides; at offset 1100 it shows.
         */
        private fun updateChatButton(activity: JobDetailsActivity) {
            // Check if we've reached the bottom of the ScrollView
            val scrollView: ScrollView = activity.findViewById(ViewIds.svJobDetail)
            val rem = scrollView.getChildAt(0).bottom <= (scrollView.height + scrollView.scrollY)

            if (rem) {
                activity.findViewById<ChatBadgeNumberView>(ViewIds.btChatDetail).gone()
            } else {
                activity.findViewById<ChatBadgeNumberView>(ViewIds.btChatDetail).show()
            }
        }

        /**
         * When checked, 90 degrees turns clockwise to 180 and any other angle turns anticlockwise
         * to 90. When unchecked, 180 turns clockwise to 90 and any other angle turns clockwise to
         * 180.
         */
        private fun onEditChargesToggled(activity: JobDetailsActivity, v: View) {
            if (activity.findViewById<CheckBox>(ViewIds.cbEditCharges).isChecked) {
                if (activity.findViewById<CheckBox>(ViewIds.cbEditCharges).rotation == 90f) {
                    activity.rotateArrow(
                        180f,
                        R.anim.rotate_clockwise,
                        activity.findViewById<CheckBox>(ViewIds.cbEditCharges)
                    )
                }
                else {
                    activity.rotateArrow(
                        90f,
                        R.anim.rotate_anticlockwise,
                        activity.findViewById<CheckBox>(ViewIds.cbEditCharges)
                    )
                }
            }
            else {
                if (activity.findViewById<CheckBox>(ViewIds.cbEditCharges).rotation == 180f) {
                    activity.rotateArrow(
                        90f,
                        R.anim.rotate_clockwise,
                        activity.findViewById<CheckBox>(ViewIds.cbEditCharges)
                    )
                }
                else {
                    activity.rotateArrow(
                        180f,
                        R.anim.rotate_clockwise,
                        activity.findViewById<CheckBox>(ViewIds.cbEditCharges)
                    )
                }
            }
        }
        
        private fun onAttachmentsClick(activity: JobDetailsActivity, it: View) {
            activity.showAttachmentDialog()
        }

        /**
         * Checked turns the arrow anticlockwise to 90 and unchecked turns it clockwise to 180,
         * whatever the current angle.
         */
        private fun onTripEarningToggled(activity: JobDetailsActivity, v: View) {
            if (activity.findViewById<CheckBox>(ViewIds.cbTripEarning).isChecked) {
                activity.rotateArrow(
                    90f,
                    R.anim.rotate_anticlockwise,
                    activity.findViewById<CheckBox>(ViewIds.cbTripEarning)
                )
            }
            else {
                activity.rotateArrow(
                    180f,
                    R.anim.rotate_clockwise,
                    activity.findViewById<CheckBox>(ViewIds.cbTripEarning)
                )
            }
        }

        /**
         * Option 0 needs CAMERA. Option 1 needs READ_MEDIA_IMAGES on TIRAMISU and later, and
         * READ_EXTERNAL_STORAGE before that. If the permission is already held, the attachment
         * screen opens at once; after a grant it opens from the callback; a denial does nothing.
         */
        private fun handleAttachmentChoice(activity: JobDetailsActivity, dialog: DialogInterface, choice: Int) {
            when (choice) {
                0 -> {
                    dialog.dismiss()
                    if (!PermissionHelper.hasPermissions(activity, arrayOf(Manifest.permission.CAMERA))) {
                        activity.askPermissions(*arrayOf(Manifest.permission.CAMERA)) {
                            onGranted { activity.startAttachmentActivity("Take") }
                            onShowRationale(JobDetailsTakeCallback)
                            onDenied { }
                        }
                    }
                    else {
                        activity.startAttachmentActivity("Take")
                    }
                }
                1 -> {
                    dialog.dismiss()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (!PermissionHelper.hasPermissions(activity, arrayOf(Manifest.permission.READ_MEDIA_IMAGES))) {
                            activity.askPermissions(*arrayOf(Manifest.permission.READ_MEDIA_IMAGES)) {
                                onGranted { activity.startAttachmentActivity("Choose") }
                                onShowRationale(JobDetailsChooseCallback)
                                onDenied { }
                            }
                        }
                        else {
                            activity.startAttachmentActivity("Choose")
                        }
                    }
                    else {
                        if (!PermissionHelper.hasPermissions(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))) {
                            activity.askPermissions(*arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                onGranted { activity.startAttachmentActivity("Choose") }
                                onShowRationale(JobDetailsPickCallback)
                                onDenied { }
                            }
                        }
                        else {
                            activity.startAttachmentActivity("Choose")
                        }
                    }
                }
                else -> Log.d("Attachment", "something went wrong.")
            }
        }

        /**
         * Passes the document list to DeliveryAttachmentActivity as a JSON string.
         */
        private fun openDeliveryAttachments(activity: JobDetailsActivity, it: View) {
            val intent = Intent(activity, DeliveryAttachmentActivity::class.java)
            intent.putExtra("EXT_JOB_EPOD_URLS", Gson().toJson(activity.documentAttachments))
            activity.startActivity(intent)
        }

        /**
         * Passes the job ids and attachmentRequests as JSON, so the attachment screen lists both
         * uploaded images and pending uploads.
         */
        private fun openAttachmentScreen(activity: JobDetailsActivity, jobDetails: JobListItem, it: View) {
            val intent = AttachmentActivity.createIntentWithAttachments(
                activity, activity.jobId, jobDetails.jobID,
                jobDetails.jobCreatedFrom?:"",
                activity.bookingReference,
                Gson().toJson(activity.attachmentRequests)
            )
            activity.startActivity(Intent(intent))
        }
    }
}
