/*
 * Shows one job's details for up to two containers, loaded through an injected view model, and
 * lets the driver enter container, seal and tare-weight values, confirm collection with a slider,
 * open chat and end the job. onCreate looks up views, registers receivers and listeners, and
 * attaches LiveData observers. onResume and the network broadcast then reload the job, and a
 * successful load sets fetchedJobDetails, container1 and container2 before bindContainerViews
 * redraws both container panels. A field's edit goes to the view model when it loses focus, each
 * slider sends a status update for its container's movement, and a SUCCESS on actionResultLiveData
 * reloads the job. Ending the job validates the required inputs, asks for confirmation, submits a
 * pregate request and finishes with a result once user settings load.
 */
package com.zenlenix.hcs.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import injection.BaseActivity
import app.binding.TextChanges
import app.joblist.ChatFragment
import app.tracking.DeviceInfo
import dialog.DialogHelper
import app.contracts.ActivityHelper
import app.contracts.UserManager
import rx.android.schedulers.AndroidSchedulers
import app.util.disable
import app.util.format
import app.util.getFloatValue
import app.util.gone
import app.util.isBlankText
import app.util.setInputFilter
import app.util.show
import app.format.AmountFormat
import app.viewmodel.JobDetailViewModel

import com.bumptech.glide.Glide
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.ContainerDetail
import com.zenlenix.hcs.entity.DetailData
import com.zenlenix.hcs.entity.JobDetailResponseOET
import com.zenlenix.hcs.entity.JobStatusOET
import com.zenlenix.hcs.entity.Status
import com.zenlenix.hcs.entity.request.CntrNoUpdateRequestOET
import com.zenlenix.hcs.entity.request.PregateRequestBody
import com.zenlenix.hcs.entity.request.SealNoUpdateRequestOET
import com.zenlenix.hcs.entity.request.TareWeightUpdateRequestOET
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.service.NetworkChangeReceiver
import com.zenlenix.hcs.ui.widget.ChatBadgeNumberView
import com.zenlenix.hcs.ui.widget.SlidingButton

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import kotlin.UninitializedPropertyAccessException

/**
 * Implements ChatFragment.ChatListener so the chat fragment can report that it closed;
 * onChatClosed resets the badge to zero.
 */
class JobDetailsActivityOET : BaseActivity(), ChatFragment.ChatListener {

    /**
     * Source of every LiveData observed here and target of every load and update call; connectAll
     * in initData and disconnectAll in onDestroy bracket its use.
     */
    @Inject
    lateinit var jobDetailViewModel: JobDetailViewModel

    /**
     * Only isReady() is consulted, as one of the conditions that must hold before a map route is
     * built.
     */
    @Inject
    lateinit var networkLocationManager: ActivityHelper

    /**
     * Supplies the route origin, the on-shift flag, and the paired company and driver profile used
     * in the pregate request.
     */
    @Inject
    lateinit var userManager: UserManager

    /**
     * Read from the EXT_JOB_ID extra, and 0 when the extra is absent; observers compare event data
     * against it so that events for other jobs are ignored.
     */
    private var jobId: Int = 0
    /**
     * Assigned only when a job load succeeds; any handler reading it before that throws
     * UninitializedPropertyAccessException, which only openChatFragment catches.
     */
    private lateinit var fetchedJobDetails: DetailData
    /**
     * The first two entries of the loaded containers list; container2 stays null for a
     * single-container job, and both the binding and the validation branch on that.
     */
    private var container1: ContainerDetail? = null
    private var container2: ContainerDetail? = null
    /**
     * True after onPause, onStop or onDestroy and false from onResume on; network broadcasts are
     * ignored while it is true.
     */
    private var paused: Boolean = false
    /**
     * Gates showChatFor, so a pairing-status result only opens chat after the chat button or
     * setChatRequested has asked for it; nothing here sets it back to false.
     */
    private var chatRequested: Boolean = false
    /**
     * Passed to the next chat fragment that showChatFor creates, then reset so it applies to one
     * fragment only.
     */
    private var chatAutoOpen: Boolean = false
    /**
     * English weekday, day, month abbreviation, year and 24-hour time, fixed to Locale.ENGLISH so
     * the month and day names do not follow the device language.
     */
    private val displayDateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm", Locale.ENGLISH)
    /**
     * Parses collectedAt values; a value that does not match this pattern throws ParseException,
     * which the binding turns into "-".
     */
    private val isoDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
    /**
     * Starts true so the first onResume loads the job; only networkReceiver changes it afterwards.
     */
    private var networkConnected = true
    /**
     * Settings.Secure.ANDROID_ID of this device, compared with the paired device id in
     * showChatFor.
     */
    private var deviceId: String = ""

    /**
     * Each of these getters calls findViewById on every access, so nothing is cached and every id
     * must exist in activity_job_details_oet once setContentView has run.
     */
    private val llRootLayout get() = findViewById<View>(ViewIds.llRootLayout)
    private val loadingView get() = findViewById<View>(ViewIds.loadingView)
    private val iv_loading get() = findViewById<ImageView>(ViewIds.iv_loading)
    private val layoutJobInfo get() = findViewById<View>(ViewIds.layoutJobInfo)
    private val btChatDetail get() = findViewById<ChatBadgeNumberView>(ViewIds.btChatDetail)
    private val btnEndJob get() = findViewById<View>(ViewIds.btnEndJob)
    /**
     * Shown together with containerInfo2 only when a second container exists; setupToolbar shows
     * both first and bindContainerViews hides them for a single-container job.
     */
    private val labelContainer1 get() = findViewById<View>(ViewIds.labelContainer1)
    private val containerInfo2 get() = findViewById<View>(ViewIds.containerInfo2)
    private val tv_location1_from get() = findViewById<TextView>(ViewIds.tv_location1_from)
    private val tv_location1_to get() = findViewById<TextView>(ViewIds.tv_location1_to)
    private val tvMovementId1 get() = findViewById<TextView>(ViewIds.tvMovementId1)
    private val tvOrderNo1 get() = findViewById<TextView>(ViewIds.tvOrderNo1)
    private val tvReleaseNo1 get() = findViewById<TextView>(ViewIds.tvReleaseNo1)
    private val tvVesselName1 get() = findViewById<TextView>(ViewIds.tvVesselName1)
    private val tvVoyageNo1 get() = findViewById<TextView>(ViewIds.tvVoyageNo1)
    private val tvJobType1 get() = findViewById<TextView>(ViewIds.tvJobType1)
    private val tvISOCode1 get() = findViewById<TextView>(ViewIds.tvISOCode1)
    private val tvTrailerNo1 get() = findViewById<TextView>(ViewIds.tvTrailerNo1)
    private val tvLaden1 get() = findViewById<TextView>(ViewIds.tvLaden1)
    private val tvRemark1 get() = findViewById<TextView>(ViewIds.tvRemark1)
    private val tvContainerNo1 get() = findViewById<TextView>(ViewIds.tvContainerNo1)
    private val tvSealNo1 get() = findViewById<TextView>(ViewIds.tvSealNo1)
    private val tvTareWeight1 get() = findViewById<TextView>(ViewIds.tvTareWeight1)
    private val tvCollectedOn1 get() = findViewById<TextView>(ViewIds.tvCollectedOn1)
    private val llNote1 get() = findViewById<View>(ViewIds.llNote1)
    /**
     * Holds the collect slider and the collected-on text, and is shown only while the job status
     * is OnGoing.
     */
    private val containerCollectFrame1 get() = findViewById<View>(ViewIds.containerCollectFrame1)
    private val llContainerSlider1 get() = findViewById<View>(ViewIds.llContainerSlider1)
    private val labelSlider1 get() = findViewById<View>(ViewIds.labelSlider1)
    private val llContainerInput1 get() = findViewById<View>(ViewIds.llContainerInput1)
    private val llSealNoInput1 get() = findViewById<View>(ViewIds.llSealNoInput1)
    private val llTareWeightInput1 get() = findViewById<View>(ViewIds.llTareWeightInput1)
    private val slidingButton1 get() = findViewById<SlidingButton>(ViewIds.slidingButton1)
    private val edtContainerNo1 get() = findViewById<EditText>(ViewIds.edtContainerNo1)
    private val edtSealNo1 get() = findViewById<EditText>(ViewIds.edtSealNo1)
    private val edtTareWeight1 get() = findViewById<EditText>(ViewIds.edtTareWeight1)
    private val tv_location2_from get() = findViewById<TextView>(ViewIds.tv_location2_from)
    private val tv_location2_to get() = findViewById<TextView>(ViewIds.tv_location2_to)
    private val tvMovementId2 get() = findViewById<TextView>(ViewIds.tvMovementId2)
    private val tvOrderNo2 get() = findViewById<TextView>(ViewIds.tvOrderNo2)
    private val tvReleaseNo2 get() = findViewById<TextView>(ViewIds.tvReleaseNo2)
    private val tvVesselName2 get() = findViewById<TextView>(ViewIds.tvVesselName2)
    private val tvVoyageNo2 get() = findViewById<TextView>(ViewIds.tvVoyageNo2)
    private val tvJobType2 get() = findViewById<TextView>(ViewIds.tvJobType2)
    private val tvISOCode2 get() = findViewById<TextView>(ViewIds.tvISOCode2)
    private val tvTrailerNo2 get() = findViewById<TextView>(ViewIds.tvTrailerNo2)
    private val tvLaden2 get() = findViewById<TextView>(ViewIds.tvLaden2)
    private val tvRemark2 get() = findViewById<TextView>(ViewIds.tvRemark2)
    private val tvContainerNo2 get() = findViewById<TextView>(ViewIds.tvContainerNo2)
    private val tvSealNo2 get() = findViewById<TextView>(ViewIds.tvSealNo2)
    private val tvTareWeight2 get() = findViewById<TextView>(ViewIds.tvTareWeight2)
    private val tvCollectedOn2 get() = findViewById<TextView>(ViewIds.tvCollectedOn2)
    private val llNote2 get() = findViewById<View>(ViewIds.llNote2)
    private val containerCollectFrame2 get() = findViewById<View>(ViewIds.containerCollectFrame2)
    private val llContainerSlider2 get() = findViewById<View>(ViewIds.llContainerSlider2)
    private val labelSlider2 get() = findViewById<View>(ViewIds.labelSlider2)
    private val llContainerInput2 get() = findViewById<View>(ViewIds.llContainerInput2)
    private val llSealNoInput2 get() = findViewById<View>(ViewIds.llSealNoInput2)
    private val llTareWeightInput2 get() = findViewById<View>(ViewIds.llTareWeightInput2)
    private val slidingButton2 get() = findViewById<SlidingButton>(ViewIds.slidingButton2)
    private val edtContainerNo2 get() = findViewById<EditText>(ViewIds.edtContainerNo2)
    private val edtSealNo2 get() = findViewById<EditText>(ViewIds.edtSealNo2)
    private val edtTareWeight2 get() = findViewById<EditText>(ViewIds.edtTareWeight2)

    /**
     * When a ChatFragment is destroyed, the unread count is reloaded so the badge reflects
     * messages read while chat was open.
     */
    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {

        // Registered with recursive set to false, so only fragments held directly by
        // supportFragmentManager trigger this.
        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            when (f) {

                is ChatFragment -> {
                    jobDetailViewModel.loadUnreadCount()
                }

            }

        }

    }

    // Reloads the job when connectivity comes back while the screen is active
    private val networkReceiver = object : BroadcastReceiver() {
        // Broadcasts that arrive while paused are dropped; onResume reloads on its own when
        // networkConnected is still true.
        override fun onReceive(context: Context, intent: Intent) {
            if (!paused) checkNetwork()
        }

        // Records connectivity for onResume and reloads at once on reconnect; losing the
        // connection only clears the flag and leaves the views as they are.
        private fun checkNetwork() {
            if (NetworkChangeReceiver.isConnected()) {
                networkConnected = true
                reloadJobData()
            } else {
                networkConnected = false
            }
        }
    }

    /**
     * Uses the root layout's window token, so it closes the keyboard no matter which field holds
     * focus.
     */
    private fun hideSoftKeyboard() {
        val imm = llRootLayout.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(llRootLayout.windowToken, 0)
    }

    /**
     * Shows the row with labelRes formatted around the value, or hides it when the value is null
     * or empty; for example a workOrderNo of null hides tvOrderNo1, while a non-empty value shows
     * it inside the order-number label.
     */
    private fun bindDetailField(labelView: TextView, value: String?, labelRes: Int) {
        val formatted = getString(labelRes, value)
        if (value.isNullOrEmpty()) {
            labelView.gone()
        } else {
            labelView.show()
            labelView.text = formatted
        }
    }

    /**
     * Each job-scoped event carries a job id in data and only acts when that id equals jobId; the
     * device-id and chat-empty streams close the screen on any SUCCESS without that check.
     */
    private fun observeViewModel() {
        jobDetailViewModel.moveCountLiveData.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    // A move-count success for this job reloads its details so the panels show the
                    // new state.
                    if (jobId == it.data as Int?)
                        jobDetailViewModel.loadJobDetail((it.data as Number).toInt())
                }
                else -> {}
            }
        }

        // A shift-count success for this job closes the screen at once.
        jobDetailViewModel.shiftCountLiveData.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    if (jobId == it.data as Int?)
                        finish()
                }
                else -> {}
            }
        }

        jobDetailViewModel.primeMoverCountLiveData.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    if (jobId == it.data as Int?) {
                        // The dialog is not cancelable, so the driver must press okay, and that
                        // press finishes the activity.
                        DialogHelper.showDialog(this,
                            getString(R.string.job_status_cancel),
                            getString(R.string.job_delete_message),
                            getString(R.string.action_okay),
                            { finish() },
                            cancelable = false)
                    }
                }
                else -> {}
            }
        }

        jobDetailViewModel.deviceIdLiveData.observe(this) { response ->

            when (response.status) {
                Status.SUCCESS -> {
                    finish()
                }
                else -> {}
            }
        }

        jobDetailViewModel.chatEmptyLiveData.observe(this) { response ->

            when (response.status) {
                Status.SUCCESS -> {
                    finish()
                }
                else -> {}
            }
        }

        // The data is a paired device id; showChatFor runs when it differs from this device's id,
        // and this comparison is made before any quotes are stripped.
        jobDetailViewModel.pairingStatusLiveData.observe(this) { response ->
            when (response.status) {
                Status.SUCCESS -> {
                    if (response.data != deviceId) {
                        // For example, data of "\"abc\"" against a deviceId of abc differs here,
                        // so showChatFor runs, strips the quotes and then finds a match.
                        showChatFor(response.data as String)
                    }

                }
                else -> {}
            }
        }

    }

    /**
     * Handles the job load itself plus the unread-count, action-result and user-settings streams
     * that follow from it.
     */
    private fun observeJobDetails() {
        jobDetailViewModel.jobDetailLiveData.observe(this) { response ->

            when (response.status) {
                Status.SUCCESS -> {
                    // Both a null body and a body whose success flag is false are handled like a
                    // failed load: job info and chat button are hidden.
                    if (response.data != null && (response.data as JobDetailResponseOET).success) {

                        fetchedJobDetails =
                            (response.data as JobDetailResponseOET).data
                        // Index 0 is read without a size check, so an empty container list throws
                        // here; container2 is cleared when a later load returns only one
                        // container.
                        container1 = fetchedJobDetails.containers[0]

                        // Reset to null when there is no second entry, so a stale second container
                        // from an earlier load is not bound again.
                        if (fetchedJobDetails.containers.size > 1) {
                            container2 = fetchedJobDetails.containers[1]
                        } else {
                            container2 = null
                        }

                        // The layout is shown before binding, and the binding then shows or hides
                        // the individual rows inside it.
                        layoutJobInfo.show()
                        btChatDetail.show()
                        hideLoading()
                        // Must run after container1 and container2 are assigned, because every
                        // branch inside it reads them.
                        bindContainerViews()

                    } else {
                        layoutJobInfo.gone()
                        btChatDetail.gone()
                        hideLoading()

                    }
                }

                // Errors also clear the spinner that reloadJobData showed, so the screen never
                // stays on the loading view.
                Status.ERROR -> {
                    layoutJobInfo.gone()
                    btChatDetail.gone()
                    hideLoading()
                }

                else -> {
                    layoutJobInfo.gone()
                    btChatDetail.gone()
                    hideLoading()
                }
            }
        }


        // Sets the chat badge to the unread count the view model reports.
        jobDetailViewModel.unreadCountLiveData.observe(this) { response ->

            when (response.status) {
                Status.SUCCESS -> {
                    setChatBadgeCount((response.data as Number).toInt())
                }
                else -> {}
            }

        }

        // A successful field or status update triggers a fresh load of this job, so the panels
        // redraw from server data.
        jobDetailViewModel.actionResultLiveData.observe(this) { response ->
            when (response.status) {
                Status.SUCCESS -> {
                    jobDetailViewModel.loadJobDetail(jobId)
                }

                Status.ERROR -> {
                    // Requires error to be non-null on an ERROR response; it is handed to
                    // ignoreThrowable from BaseActivity.
                    ignoreThrowable(response.error!!)
                }

                else -> {}
            }
        }



        // Last step of the end-job flow: success finishes with a result for the caller, and any
        // other status only hides the spinner, leaving the screen open.
        jobDetailViewModel.userSettingsLiveData.observe(this) { response ->
            when (response.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    finishWithResult()
                }


                else -> hideLoading()
            }
        }


    }

    override fun hideLoading() {
        loadingView.gone()

    }

    override fun showLoading() {
        loadingView.show()
    }

    private fun setChatBadgeCount(count: Int) {
        // setBadgeNumber receives the count as given.
        btChatDetail?.setBadgeNumber(count)
    }

    /**
     * Builds the chat from the loaded job: job id, trip id as text, whether there is more than one
     * container, auto-open off, and all container numbers.
     */
    private fun openChatFragment() {
        try {
            val chatFragment = ChatFragment.newInstanceWithJob(
                fetchedJobDetails.jobId, fetchedJobDetails.psaTripId.toString(), fetchedJobDetails.containers.size > 1, false, fetchedJobDetails.containers.map { it.containerNo })

            // replace swaps out any chat fragment already in flChatContainer, so repeated taps
            // keep one fragment there.
            supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_bottom, 0)
                .replace(R.id.flChatContainer, chatFragment)
                .commit()



        } catch (e: UninitializedPropertyAccessException) {
            e.printStackTrace()
        }
    }


    /**
     * Redraws both container panels from fetchedJobDetails, container1 and container2, and runs
     * again after every successful load.
     */
    private fun bindContainerViews() {


        // Ending the job is offered only while the job status is OnGoing.
        if (fetchedJobDetails.jobStatus == JobStatusOET.OnGoing.entityId) {
            btnEndJob.show()
        } else {
            btnEndJob.gone()
        }

        // A single-container job hides the second panel and its label.
        if (container2 == null) {
            labelContainer1.gone()
            containerInfo2.gone()

        }

        if (container1 != null) {


            // From API 24 the framework's Html.fromHtml with compact mode is used and a null
            // location becomes empty text; older versions use HtmlCompat and skip null or empty
            // values, leaving the previous text in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                tv_location1_from.text =
                    Html.fromHtml(container1?.locationFrom ?: "", Html.FROM_HTML_MODE_COMPACT)
                tv_location1_to.text =
                    Html.fromHtml(container1?.locationTo ?: "", Html.FROM_HTML_MODE_COMPACT)

            } else {
                if (!container1?.locationFrom.isNullOrEmpty()) {
                    tv_location1_from.text = HtmlCompat.fromHtml(
                        container1?.locationFrom.toString(),
                        0
                    )
                }

                if (!container1?.locationTo.isNullOrEmpty()) {
                    tv_location1_to.text = HtmlCompat.fromHtml(
                        container1?.locationTo.toString(),
                        0
                    )
                }

            }


            // movementId is converted to text first so that the null check in bindDetailField also
            // covers a missing id.
            bindDetailField(tvMovementId1, container1?.movementId?.toString(), R.string.job_details_movement_id)
            bindDetailField(tvOrderNo1, container1?.workOrderNo, R.string.job_details_order_no)
            bindDetailField(tvReleaseNo1, container1?.bookingNo, R.string.job_details_release_no)
            bindDetailField(tvVesselName1, container1?.vesselName, R.string.job_details_collection_vessel)
            bindDetailField(tvVoyageNo1, container1?.voyageNo, R.string.job_details_voyage_no)
            bindDetailField(tvJobType1, container1?.jobType, R.string.job_details_job_type)
            bindDetailField(tvISOCode1, container1?.isoCode, R.string.job_details_iso_code)
            bindDetailField(tvTrailerNo1, container1?.trailerNo, R.string.job_details_trailer_no_label)
            bindDetailField(tvLaden1, container1?.laden, R.string.job_details_laden)

            // The note block appears only for a non-empty remark.
            if (!container1?.containerRemark.isNullOrEmpty()) {
                llNote1.show()
                tvRemark1.text = container1?.containerRemark
            } else {
                llNote1.gone()
            }

            // The collect frame (slider or collected-on text) exists only for ongoing jobs.
            if (fetchedJobDetails.jobStatus == JobStatusOET.OnGoing.entityId) {

                containerCollectFrame1.show()

                // A collectedAt value means the container is already collected, so the slider is
                // replaced by the formatted collection time.
                if(!container1?.collectedAt.isNullOrEmpty()) {
                    llContainerSlider1.gone()
                    tvCollectedOn1.show()

                    try {
                        val dt: Date = isoDateFormat.parse(container1?.collectedAt!!)

                        tvCollectedOn1.text =
                            getString(
                                R.string.trip_detail_label_collected_on, displayDateFormat.format(
                                    dt
                                )
                            )
                    } catch (ex: ParseException) {
                        ex.printStackTrace()
                        tvCollectedOn1.text =
                            getString(
                                R.string.trip_detail_label_collected_on,
                                "-"
                            )
                    }
                }
                else{
                    // Not yet collected: the slider and its label are shown and the collected text
                    // is hidden.
                    llContainerSlider1.show()
                    labelSlider1.show()
                    slidingButton1.show()
                    tvCollectedOn1.gone()
                }
            } else {
                // Also hides the second container's frame; the container2 branch below repeats
                // this for its own case.
                containerCollectFrame1.gone()
                containerCollectFrame2.gone()
            }

            // The report flags are nullable Booleans forced with !!, so a null flag throws. When
            // the driver must report the number, the editable field is prefilled and is disabled
            // unless the job is ongoing.
            if (container1?.isDriverToReportContainerNo!!) {
                llContainerInput1.show()
                tvContainerNo1.gone()
                edtContainerNo1.setText(container1?.containerNo)

                if(fetchedJobDetails.jobStatus!=JobStatusOET.OnGoing.entityId)
                edtContainerNo1.disable()
            } else {
                // Otherwise the number is shown read-only inside the container-number label.
                llContainerInput1.gone()
                tvContainerNo1.show()
                tvContainerNo1.text = getString(
                    R.string.job_details_container_no,
                    container1?.containerNo
                )
            }

            // Same pattern as the container number: editable and prefilled when the driver reports
            // it, read-only text when not.
            if (container1?.isDriverToReportSealNo!!) {
                llSealNoInput1.show()
                tvSealNo1.gone()
                edtSealNo1.setText(container1?.sealNo)
                if(fetchedJobDetails.jobStatus!=JobStatusOET.OnGoing.entityId)

                    edtSealNo1.disable()
            } else {
                llSealNoInput1.gone()
                tvSealNo1.show()
                tvSealNo1.text = getString(
                    R.string.job_details_seal_no,
                    container1?.sealNo
                )
            }

            // A tare weight of 0 or less leaves the field empty, so validateTareWeight later
            // reports it as required instead of accepting a zero value.
            if (container1?.isDriverToReportTareWeight!!) {
                llTareWeightInput1.show()
                tvTareWeight1.gone()

                val cw1 = container1?.tareWeight
                if (cw1 != null) {
                    if (cw1 > 0f) edtTareWeight1.setText(
                        cw1.format()
                    )
                }
                if(fetchedJobDetails.jobStatus!=JobStatusOET.OnGoing.entityId)
                    edtTareWeight1.disable()
                // setInputFilter(6, 2) comes from app.util and is applied every time the panel is
                // bound, whether or not the field is disabled.
                edtTareWeight1.setInputFilter(6, 2)
            } else {
                llTareWeightInput1.gone()

                tvTareWeight1.show()

                // When tareWeight is null the text is not set, so whatever the view held before
                // stays.
                if(container1?.tareWeight!=null)
                tvTareWeight1.text = getString(
                    R.string.job_details_tare_weight,
                    container1?.tareWeight?.let { it.format() }
                )
            }
        }


        // Mirrors the container1 binding for the second panel, making the panel and its label
        // visible first.
        if (container2 != null) {
            labelContainer1.show()
            containerInfo2.show()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                tv_location2_from.text =
                    Html.fromHtml(container2?.locationFrom ?: "", Html.FROM_HTML_MODE_COMPACT)
                tv_location2_to.text =
                    Html.fromHtml(container2?.locationTo ?: "", Html.FROM_HTML_MODE_COMPACT)

            } else {
                if (!container2?.locationFrom.isNullOrEmpty()) {
                    tv_location2_from.text =
                        HtmlCompat.fromHtml(
                            container2?.locationFrom.toString(),
                            0
                        )
                }

                if (!container2?.locationTo.isNullOrEmpty()) {
                    tv_location2_to.text = HtmlCompat.fromHtml(
                        container2?.locationTo.toString(),
                        0
                    )
                }

            }

            bindDetailField(tvMovementId2, container2?.movementId?.toString(), R.string.job_details_movement_id)
            bindDetailField(tvOrderNo2, container2?.workOrderNo, R.string.job_details_order_no)
            bindDetailField(tvReleaseNo2, container2?.bookingNo, R.string.job_details_release_no)
            bindDetailField(tvVesselName2, container2?.vesselName, R.string.job_details_collection_vessel)
            bindDetailField(tvVoyageNo2, container2?.voyageNo, R.string.job_details_voyage_no)
            bindDetailField(tvJobType2, container2?.jobType, R.string.job_details_job_type)
            bindDetailField(tvISOCode2, container2?.isoCode, R.string.job_details_iso_code)
            bindDetailField(tvTrailerNo2, container2?.trailerNo, R.string.job_details_trailer_no_label)
            bindDetailField(tvLaden2, container2?.laden, R.string.job_details_laden)

            if (!container2?.containerRemark.isNullOrEmpty()) {
                llNote2.show()
                tvRemark2.text = container2?.containerRemark
            } else {
                llNote2.gone()
            }

            // The report flags below are read from containers[1], the same entry container2 was
            // taken from on this load.
            val cDetailList = fetchedJobDetails.containers!!

            if (fetchedJobDetails.jobStatus == JobStatusOET.OnGoing.entityId) {

                containerCollectFrame2.show()

                if(!cDetailList[1].collectedAt.isNullOrEmpty()) {
                    llContainerSlider2.gone()
                    tvCollectedOn2.show()
                    try {
                        // As for container 1, a collectedAt that does not parse shows "-".
                        val dt2 = isoDateFormat.parse(cDetailList[1].collectedAt!!)
                        tvCollectedOn2.text =
                            getString(
                                R.string.trip_detail_label_collected_on, displayDateFormat.format(
                                    dt2
                                )
                            )
                    } catch (ex: ParseException) {
                        ex.printStackTrace()
                        tvCollectedOn2.text =
                            getString(
                                R.string.trip_detail_label_collected_on,
                                "-"
                            )
                    }

                }else{

                    llContainerSlider2.show()
                    labelSlider2.show()
                    slidingButton2.show()
                    tvCollectedOn2.gone()
                }



            } else {

                // Hides both frames, as in the container1 branch.
                containerCollectFrame1.gone()
                containerCollectFrame2.gone()



            }

            if (cDetailList[1].isDriverToReportContainerNo!!) {
                llContainerInput2.show()
                tvContainerNo2.gone()
                edtContainerNo2.setText(container2?.containerNo)

                if(fetchedJobDetails.jobStatus!=JobStatusOET.OnGoing.entityId)
                    edtContainerNo2.disable()
            } else {
                llContainerInput2.gone()
                tvContainerNo2.show()
                tvContainerNo2.text = getString(
                    R.string.job_details_container_no,
                    container2?.containerNo
                )
            }

            if (cDetailList[1].isDriverToReportSealNo!!) {
                llSealNoInput2.show()
                tvSealNo2.gone()
                edtSealNo2.setText(container2?.sealNo)
                if(fetchedJobDetails.jobStatus!=JobStatusOET.OnGoing.entityId)
                    edtSealNo2.disable()
            } else {
                llSealNoInput2.gone()
                tvSealNo2.show()
                tvSealNo2.text = getString(
                    R.string.job_details_seal_no,
                    container2?.sealNo
                )
            }

            if (container2?.isDriverToReportTareWeight!!) {
                llTareWeightInput2.show()
                tvTareWeight2.gone()

                val cw2 = container2?.tareWeight
                if (cw2 != null) {
                    if (cw2 > 0f) edtTareWeight2.setText(
                        cw2.format()
                    )
                }
                if(fetchedJobDetails.jobStatus!=JobStatusOET.OnGoing.entityId)
                    edtTareWeight2.disable()
                edtTareWeight2.setInputFilter(6, 2)
            } else {
                llTareWeightInput2.gone()
                tvTareWeight2.show()
                if(container2?.tareWeight!=null)
                tvTareWeight2.text = getString(
                    R.string.job_details_tare_weight,
                    container2?.tareWeight?.let { it.format() }
                )
            }


        }
        else{
            // Hides the second panel whenever container2 is null.
            labelContainer1.gone()
            containerInfo2.gone()

        }




    }

    /**
     * Sends ACTION_VIEW with no target package, so any installed app that handles the URL, such as
     * a browser, can open it.
     */
    private fun openUri(uri: Uri) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString())))
    }

    /**
     * The dialog has an empty message; only the open action runs openGoogleMapRoute, and cancel
     * just closes it.
     */
    private fun confirmOpenGoogleMap(locations: String?) {

        DialogHelper.showDialog(
            this,
            getString(R.string.confirm_redirect_google_map_title),
            "",
            getString(R.string.confirm_redirect_google_map_action_open),
            { view -> this.openGoogleMapRoute(locations, view) },
            getString(R.string.confirm_redirect_google_map_action_cancel))
    }

    /**
     * Needs a ready location helper, an on-shift user, both origin coordinates and a non-empty
     * destination; if any one is missing, the same route error is shown.
     */
    private fun openGoogleMapRoute(locations: String?, view: View) {

        if (networkLocationManager.isReady() && userManager.isOnShift()) {

            // Origin of route
            val originLatitude = userManager.locationBody.latitude
            val originLongitude = userManager.locationBody.longitude

            if (originLatitude != null && originLongitude != null) {
                if (!locations.isNullOrEmpty()) {
                    // Builds a Google Maps directions URL from the current position to the encoded
                    // location text, for example origin=1.29,103.85 and destination set to the
                    // address string.
                    val uri = "https://www.google.com/maps/dir/?api=1" +
                            "&origin=${originLatitude},${originLongitude}" +
                            "&destination=${Uri.encode(locations)}"

                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                    // Targets the Google Maps app first; when it is not installed or fails to
                    // start, the URL falls back to openUri and opens in any app that can handle
                    // it.
                    intent.setPackage("com.google.android.apps.maps")
                    if (intent.resolveActivity(packageManager) != null) {
                        try {
                            startActivity(intent)
                        } catch (ex: ActivityNotFoundException) {
                            openUri(Uri.parse(uri))
                        }
                    } else {
                        openUri(Uri.parse(uri))
                    }

                } else {
                    showRouteError()
                }

            } else {
                showRouteError()
            }

        } else {
            showRouteError()
        }
    }

    /**
     * Clearing focus fires the field's focus listener, which sends the value to the view model, so
     * calling this pushes any pending edit.
     */
    private fun clearFocusIfFocused(view: EditText) {
        if (view.hasFocus()) {
            view.clearFocus()
            hideSoftKeyboard()
        }
    }

    /**
     * Covers all six fields, so whichever one is focused has its edit sent before a slider or
     * end-job action; fields without focus are left as they are.
     */
    private fun clearAllEditFocus() {
        clearFocusIfFocused(edtContainerNo1)
        clearFocusIfFocused(edtSealNo1)
        clearFocusIfFocused(edtTareWeight1)
        clearFocusIfFocused(edtContainerNo2)
        clearFocusIfFocused(edtSealNo2)
        clearFocusIfFocused(edtTareWeight2)
    }

    /**
     * Returns RESULT_FIRST_USER with the job id under EXT_JOB_ID, the same key createIntent uses.
     */
    private fun finishWithResult() {
        val intent = Intent()
        intent.putExtra("EXT_JOB_ID", jobId)
        setResult(Activity.RESULT_FIRST_USER, intent)
        finish()
    }

    /**
     * Attaches the text, click, slider and focus listeners; call it only after setContentView,
     * because every view getter looks up its view.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindInputListeners() {


        // Empty text is filtered out, so clearing the field shows no format warning; each
        // non-empty change re-checks the number on the main thread.
        TextChanges.create(edtContainerNo1)
            .filter { number -> number.isNotEmpty() }
            .doOnError { }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { text ->
                validateContainerNo1(text)
            }

        TextChanges.create(edtContainerNo2)
            .filter { number -> number.isNotEmpty() }
            .doOnError { }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { text ->
                validateContainerNo2(text)
            }



        btChatDetail.setOnClickListener { view -> onChatButtonClick(view) }

        btnEndJob.setOnClickListener { view -> onEndJobButtonClick(view) }

        tv_location1_from.setOnClickListener { view -> onContainer1FromClick(view) }

        tv_location1_to.setOnClickListener { view -> onContainer1ToClick(view) }

        tv_location2_from.setOnClickListener { view -> onContainer2FromClick(view) }

        tv_location2_to.setOnClickListener { view -> onContainer2ToClick(view) }

        // Fires with true once the slider is fully slid: it hides the slider, pushes pending field
        // edits, then sends a status update for container1's movement.
        slidingButton1.setOnStateChangeListener {
            if (it) {
                slidingButton1.gone()
                labelSlider1.gone()
                clearAllEditFocus()
                hideSoftKeyboard()
                jobDetailViewModel.updateJobStatus(fetchedJobDetails.jobId,container1!!.movementId)



            }
        }

        // Same as slider 1, but for container2's movement id.
        slidingButton2.setOnStateChangeListener {
            if (it) {
                slidingButton2.gone()
                labelSlider2.gone()
                clearAllEditFocus()
                hideSoftKeyboard()
                jobDetailViewModel.updateJobStatus(fetchedJobDetails.jobId,container2!!.movementId)


            }
        }




        // Each listener sends its field's value only when focus is lost, see the handlers below.
        edtContainerNo1.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> onContainerNo1FocusLost(v, hasFocus) }

        edtContainerNo2.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> onContainerNo2FocusLost(v, hasFocus) }

        edtSealNo1.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> onSealNo1FocusLost(v, hasFocus) }

        edtSealNo2.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> onSealNo2FocusLost(v, hasFocus) }

        edtTareWeight1.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> onTareWeight1FocusLost(v, hasFocus) }



        edtTareWeight2.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> onTareWeight2FocusLost(v, hasFocus) }


    }

    /**
     * Reads jobId before any observer compares against it, then registers fragment callbacks,
     * reads the device id, connects the view model, sets the chat listener and listens for the
     * "net" local broadcast.
     */
    @SuppressLint("HardwareIds")
    private fun initData() {

        jobId = intent.getIntExtra("EXT_JOB_ID", 0)

        registerReceiverLocal()
        deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        jobDetailViewModel.connectAll()
        ChatFragment.setListener(this)


        // LocalBroadcastManager only delivers broadcasts sent inside this process with the same
        // manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            networkReceiver,
            IntentFilter("net")
        )
    }

    private fun registerReceiverLocal() {

        // Unregistered in onDestroy, and must stay paired with that call.
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, false)
    }

    /**
     * Keeps the screen on while the job is open and loads the animated loading logo through Glide.
     */
    private fun setupToolbar() {
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        setToolbarTitle(R.string.job_details_page_title)
        Glide.with(this).load(R.raw.loading_logo)
            .into(iv_loading)
        // Both container-2 views start visible; bindContainerViews hides them for a
        // single-container job.
        labelContainer1.show()
        containerInfo2.show()
    }


    private fun confirmEndJob() {

        // Yes runs onEndJobConfirmed; no has a null listener and only closes the dialog.
        DialogHelper.showDialogRes(this,
            R.string.job_details_end_job_dialog_title,
            R.string.dialog_job_details_end_confirmation_message,
            R.string.action_yes,
            { view -> this.onEndJobConfirmed(view) },
            R.string.action_no,
            null)
    }


    private fun showRouteError() {
        showMessage(
            getString(R.string.error_message_no_latlng_for_route),
            getString(R.string.dialog_common_error_title)
        )
    }

    override fun onChatClosed() {

        setChatBadgeCount(0)
    }

    fun setChatRequested(boolean: Boolean){
        chatRequested = boolean
    }

    fun setChatAutoOpen(boolean: Boolean){
        chatAutoOpen = boolean
    }

    /**
     * Strips double quotes from the id, sets the on-shift flag to whether this device is the
     * paired one, and then opens chat only if chat was requested.
     */
    private fun showChatFor(deviceId: String){

      val pairedDriver =  deviceId.replace("\"","")

        // For example "\"abc\"" becomes abc, which equals a deviceId of abc, so the flag becomes
        // true.
        userManager.setOnShiftFlag(pairedDriver== this@JobDetailsActivityOET.deviceId)

        if (chatRequested)
        {

            val chatFragment = ChatFragment.newInstanceWithJob(
                fetchedJobDetails.jobId, fetchedJobDetails.psaTripId.toString(), fetchedJobDetails.containers.size > 1, chatAutoOpen, fetchedJobDetails.containers.map { it.containerNo })

            supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_bottom, 0)
                .replace(R.id.flChatContainer, chatFragment)
                .commit()

            // Reset after use so only the first fragment created after setChatAutoOpen(true) opens
            // automatically.
            chatAutoOpen = false
        }

    }

    /**
     * Order matters: the layout is set before any view lookup, and initData sets jobId before the
     * observers that filter on it. The first job load comes from onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_details_oet)
        setupToolbar()
        initData()
        bindInputListeners()
        observeJobDetails()
        observeViewModel()
    }



    /**
     * Releases the fragment callbacks, the network receiver and the view model connections set up
     * in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver)
        jobDetailViewModel.disconnectAll()
        paused = true
    }

    override fun onPause() {
        super.onPause()

        paused = true
    }

    /**
     * Reloads on every resume while the last known state is connected; the first resume loads
     * because networkConnected starts true.
     */
    override fun onResume() {
        super.onResume()
        paused = false
        if (networkConnected) {
            reloadJobData()
        }
    }

    override fun onStop() {
        super.onStop()
        paused = true

    }

    /**
     * The text argument is not used; the check reads the EditText again.
     */
    private fun validateContainerNo1(text: CharSequence) {

        validateContainerNumber(edtContainerNo1)
    }

    private fun validateContainerNo2(text: CharSequence) {

        validateContainerNumber(edtContainerNo2)
    }

    /**
     * Trims the field and checks it with AmountFormat.isValid, and sets an inline error when that
     * check fails.
     */
    private fun validateContainerNumber(text: EditText?): Boolean {

        val nospl: Boolean = AmountFormat.getInstance().isValid(text?.text.toString().trim())
        if (!nospl) {
            text?.error = "Cntr Number may be wrong"

        }
        return true
    }


    /**
     * A blank field fails with a required-field message chosen by which field it is; non-blank
     * container fields are also passed to validateContainerNumber. A null field counts as valid.
     */
    private fun validateRequiredInput(text: EditText?): Boolean {
        var isValid = true

        if (text != null) {
            if (text.text.trim().isNotEmpty()) {

                if (text == edtContainerNo1 || text == edtContainerNo2)
                    isValid = validateContainerNumber(text)
            } else {
                isValid = false

                if (text == edtSealNo1 || text == edtSealNo2)
                    text.error = getString(R.string.serial_number_required)
                else if (text == edtContainerNo1 || text == edtContainerNo2)
                    text.error = getString(R.string.container_numer_required)

            }
        }

        return isValid
    }

    /**
     * Returns true when the weight is acceptable: blank or 0 fails as required, and a value below
     * 0 or above 99999 fails as invalid; for example 12.5 passes and 100000 fails.
     */
    private fun validateTareWeight(text: EditText?): Boolean {
        var error = true
        if (text != null) {
            if (text.isBlankText() || text.getFloatValue() == 0f) {
                text.error = getString(R.string.tare_weight_required)
                error = false
            } else {
                if (text.getFloatValue() < 0 || text.getFloatValue() > 99999) {
                    text.error = getString(R.string.invalid_tare_weight)
                    error = false
                }
            }
        }
        return error
    }

    /**
     * Every field check runs before the result is combined, so all field errors show at once; the
     * collection checks come last in the && chain and run only when every field passed.
     */
    private fun validateAllInputs() : Boolean{

        var isCntrNoValid = true
        var isSealNoValid = true
        var isWeightValid = true
        var isCntrNoValid2 = true
        var isSealNoValid2 = true
        var isWeightValid2 = true

            // More than one container means both containers' fields are checked and both must be
            // collected.
            if (fetchedJobDetails.containers!!.size > 1) {

                if (fetchedJobDetails.containers!![0].isDriverToReportContainerNo!!)
                    isCntrNoValid = validateRequiredInput(edtContainerNo1)

                if (container2?.isDriverToReportContainerNo!!)
                    isCntrNoValid2 = validateRequiredInput(edtContainerNo2)

                    if (fetchedJobDetails.containers!![0].isDriverToReportSealNo!!)
                        isSealNoValid = validateRequiredInput(edtSealNo1)

                if (container2?.isDriverToReportSealNo!!)
                    isSealNoValid2 = validateRequiredInput(edtSealNo2)
                if (fetchedJobDetails.containers!![0].isDriverToReportTareWeight!!)
                isWeightValid = validateTareWeight(edtTareWeight1)
                if (container2?.isDriverToReportTareWeight!!)
                    isWeightValid2 = validateTareWeight(edtTareWeight2)


                // If container1 has no collectedAt, its message appears and the && stops before
                // container2 is checked, so only one message shows.
                return isCntrNoValid && isCntrNoValid2 && isSealNoValid && isSealNoValid2 && isWeightValid && isWeightValid2 && isContainer1Collected() && isContainer2Collected()
            } else {

                if (container1?.isDriverToReportContainerNo!!)
                    isCntrNoValid = validateRequiredInput(edtContainerNo1)

                if (container1?.isDriverToReportSealNo!!)
                    isSealNoValid = validateRequiredInput(edtSealNo1)
                if (container1?.isDriverToReportTareWeight!!)
                    isWeightValid = validateTareWeight(edtTareWeight1)

                return isCntrNoValid && isSealNoValid && isWeightValid && isContainer1Collected()

            }


    }

    /**
     * Shows the collect-first message and fails when container1 has no collectedAt; a null
     * container1 also fails.
     */
    private fun isContainer1Collected() : Boolean{

        if(container1?.collectedAt.isNullOrEmpty()) {

            showMessage(getString(R.string.geofence_update_container_collected_message),"")
            return false
        }

    return true
    }

    /**
     * Same check for container2, reached only in the two-container branch.
     */
    private fun isContainer2Collected() : Boolean{

        if(container2?.collectedAt.isNullOrEmpty()) {

            showMessage(getString(R.string.geofence_update_container_collected_message),"")
            return false
        }

    return true
    }


    private fun onChatButtonClick(view: View) {

        // Also makes a later pairing-status result open chat through showChatFor.
        chatRequested = true
        hideSoftKeyboard()

            openChatFragment()

    }

    private fun onEndJobButtonClick(view: View) {

        // Focus is cleared first so the focus-loss handlers send the latest values before
        // validation reads the fields.
        clearAllEditFocus()
        if(validateAllInputs()) {
            confirmEndJob()
        }
    }

    /**
     * Each location handler indexes containers directly; the container-2 handlers are reachable
     * only when the second panel is visible.
     */
    private fun onContainer1FromClick(view: View) {
        hideSoftKeyboard()
        confirmOpenGoogleMap(fetchedJobDetails.containers[0].locationFrom)
    }

    private fun onContainer1ToClick(view: View) {
        hideSoftKeyboard()
        confirmOpenGoogleMap(fetchedJobDetails.containers[0].locationTo)
    }

    private fun onContainer2FromClick(view: View) {
        hideSoftKeyboard()
        confirmOpenGoogleMap(fetchedJobDetails.containers[1].locationFrom)
    }

    private fun onContainer2ToClick(view: View) {
        hideSoftKeyboard()
        confirmOpenGoogleMap(fetchedJobDetails.containers[1].locationTo)
    }

    /**
     * On focus loss the trimmed text is sent for container1's movement, even when it is empty.
     */
    private fun onContainerNo1FocusLost(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            hideSoftKeyboard()

            jobDetailViewModel.updateContainerNo(fetchedJobDetails.jobId,container1!!.movementId,CntrNoUpdateRequestOET(edtContainerNo1.text.toString().trim()))
        }
    }

    /**
     * Shows the spinner, submits the pregate request and loads user settings; the userSettings
     * observer then hides the spinner and finishes with a result.
     */
    private fun onEndJobConfirmed(view: View) {
        showLoading()
        submitPregate()
        jobDetailViewModel.loadUserSettings(fetchedJobDetails.jobId)
    }

    /**
     * Sends container2's number the same way as container 1.
     */
    private fun onContainerNo2FocusLost(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            hideSoftKeyboard()

            jobDetailViewModel.updateContainerNo(fetchedJobDetails.jobId,container2!!.movementId,CntrNoUpdateRequestOET(edtContainerNo2.text.toString().trim()))
        }
    }

    /**
     * Sends the trimmed seal number for container1's movement on focus loss.
     */
    private fun onSealNo1FocusLost(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            hideSoftKeyboard()

            jobDetailViewModel.updateSealNo(fetchedJobDetails.jobId,container1!!.movementId,SealNoUpdateRequestOET(edtSealNo1.text.toString().trim()))
        }
    }

    /**
     * Sends the trimmed seal number for container2's movement on focus loss.
     */
    private fun onSealNo2FocusLost(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            hideSoftKeyboard()

            jobDetailViewModel.updateSealNo(fetchedJobDetails.jobId,container2!!.movementId,SealNoUpdateRequestOET(edtSealNo2.text.toString().trim()))
        }
    }

    /**
     * Blank text sends nothing; text that does not parse as a float is logged and also sends
     * nothing. For example "12.5" is sent as 12.5f.
     */
    private fun onTareWeight1FocusLost(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            hideSoftKeyboard()
            val tare = edtTareWeight1.text.toString()
            if (tare.trim().isNotEmpty()) {
                try {
                    jobDetailViewModel.updateTareWeight(fetchedJobDetails.jobId,container1!!.movementId,
                        TareWeightUpdateRequestOET(java.lang.Float.parseFloat(edtTareWeight1.text.toString().trim())))
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Same as tare weight 1, for container2's movement.
     */
    private fun onTareWeight2FocusLost(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            hideSoftKeyboard()
            val tare = edtTareWeight2.text.toString()
            if (tare.trim().isNotEmpty()){
                try {


            jobDetailViewModel.updateTareWeight(fetchedJobDetails.jobId,container2!!.movementId,
                TareWeightUpdateRequestOET(java.lang.Float.parseFloat(edtTareWeight2.text.toString().trim())))
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Runs only when the job has a trip id; the company id is turned into text even when
     * pairedCompany is null, and location sharing is marked on right after the request is handed
     * to the view model.
     */
    private fun submitPregate(){

        val tripId = fetchedJobDetails.psaTripId

        if (tripId != null) {
            val pregatePostData = PregateRequestBody(
                tripId.toString(),
                1,
                fetchedJobDetails.jobId.toString(),
                userManager.pairedCompany?.companyId.toString(),
                userManager.driverProfile?.primeMoverNo,
                "Android",
                DeviceInfo.getAndroidVersion(),
                "Version 0.9.8.2.8-release"
            )

            jobDetailViewModel.submitPregate(pregatePostData)
            userManager.setLocationShared(true)
        }
    }


    /**
     * Shows the spinner, which the job-detail observer hides again for every status.
     */
    private fun reloadJobData() {
        showLoading()
        jobDetailViewModel.loadUnreadCount()
                jobDetailViewModel.loadJobDetail(jobId)
    }

    companion object {

        private var instance: JobDetailsActivityOET? = null
        private var firstResume: Boolean = true

        fun getInstance(): JobDetailsActivityOET? = instance

        /**
         * Builds the launch intent with the job id under the same key initData reads, and sets
         * firstResume to true.
         */
        fun createIntent(context: Context, jobId: Int): Intent {
            val intent = Intent(context, JobDetailsActivityOET::class.java)
            intent.putExtra("EXT_JOB_ID", jobId)
            setFirstResumeFlag(true)
            return intent
        }

        fun setFirstResumeFlag(resume: Boolean) {

            firstResume = resume
        }
    }


}
