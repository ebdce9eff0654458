package com.zenlenix.hcs.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.view.View
import android.view.ViewStub
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import analytics.MixpanelTracker
import base.BaseActivity
import app.ui.callback.ContainerListener
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.JobDetailAttachmentResponse
import com.zenlenix.hcs.entity.JobStatus
import com.zenlenix.hcs.entity.request.AddChargeBody
import com.zenlenix.hcs.entity.request.JobAttachmentRequest
import com.zenlenix.hcs.entity.request.LocationBody
import com.zenlenix.hcs.entity.request.UpdateTripFormPricingItemBody
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.service.NetworkChangeReceiver
import com.zenlenix.hcs.ui.model.EditingContainerNumbers
import com.zenlenix.hcs.ui.model.EditingTareWeights
import com.zenlenix.hcs.ui.model.JobListItem
import com.zenlenix.hcs.ui.widget.AdditionalChargesView
import com.zenlenix.hcs.ui.widget.ChatBadgeNumberView
import com.zenlenix.hcs.ui.widget.ContainerInfoView
import com.zenlenix.hcs.ui.widget.HistoryChargesView
import com.mpt.android.stv.SpannableTextView
import app.navigation.JobDetailView
import app.contracts.ActivityHelper
import app.contracts.DriverRepository
import app.contracts.JobAttachmentSocket
import app.contracts.JobDetailSocket
import app.contracts.UserManager
import app.joblist.ChatFragment
import app.interactor.TripFormInteractor
import app.model.SealItem
import util.gone
import util.show
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

class JobDetailsActivity : BaseActivity(),
    JobDetailView,
    AdditionalChargesView.EventListener,
    HistoryChargesView.EventListener,
    ContainerInfoView.SealNumberListener,
    ContainerInfoView.ContainerNumberListener,
    ContainerInfoView.TareWeightListener,
    ContainerInfoView.SliderListener,
    GeofenceDialogActivity.ActionListener,
    JobAttachmentSocket.AttachmentListener,
    JobDetailSocket.JobDetailListener,
    ChatFragment.ChatListener {

    private var distance = 0.0
    private var isEditingEarnings: Boolean = false
    private var adapter: ArrayAdapter<String>? = null
    private lateinit var mixpanel: MixpanelTracker
    private var jobId = 0
    private var loadingView: View? = null
    private var ongoingStateView: View? = null
    private var chatRequested = false
    private var isSubmitting = false
    private var isRefreshing = false

    private fun registerScrollListener() {
        // Re-evaluates the chat button on every scroll change of the details view.
        findViewById<ScrollView>(ViewIds.svJobDetail).viewTreeObserver.addOnScrollChangedListener {
            updateChatButton(this)
        }
    }

    @Inject
    lateinit var jobAttachmentSocket: JobAttachmentSocket

    @Inject
    lateinit var jobDetailSocket: JobDetailSocket

    @Inject
    lateinit var chargesRepository: ActivityHelper
    private var chatPending = false

    @Inject
    lateinit var presenter: UserManager

    @Inject
    lateinit var presenter2: ContainerListener

    @Inject
    lateinit var fileUploader: DriverRepository

    @Inject
    lateinit var dataSource: TripFormInteractor

    private var trailerNumberField: AutoCompleteTextView? = null

    private lateinit var fetchedJobDetails: JobListItem

    private var additionalChargesText = ""

    private var pricingIdFilter: StringBuilder = StringBuilder()

    private var documentAttachments = ArrayList<JobDetailAttachmentResponse>()
    private var imageAttachments = ArrayList<JobDetailAttachmentResponse>()
    private var attachmentRequests = ArrayList<JobAttachmentRequest>()

    private var containerNumber: String = ""

    private var bookingReference = ""

    private var currencyCode = ""
    private var currentDeviceId = ""

    private var activityContext: JobDetailsActivity = this

    private var selectedLocationName = ""

    /**
     * Destination names that are looked up in locationsByAddress rather than geocoded; matching is
     * exact and case-sensitive.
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
     * Keyed by the exact terminal name as it appears in terminalNames.
     */
    private var locationsByAddress = HashMap<String, LocationBody>()

    private val selectedChargeIds = ArrayList<Int>()
    private val pricingItems = ArrayList<UpdateTripFormPricingItemBody>()

    /**
     * Opens in-app navigation to a job location, using given coordinates when present, else a
     * known-terminal table, else geocoding of the name.
     */
    private fun navigateToJobLocation(
        destinationName: String?,
        destinationLatitude: Double?,
        destinationLongitude: Double?
    ) {
        val sourceLatitude = presenter.getLocationBody().latitude
        val sourceLongitude = presenter.getLocationBody().longitude
        // Without a current device position no route can be built, so every path needs both source
        // coordinates.
        if (sourceLatitude != null && sourceLongitude != null) {
            // A stored 0.0 latitude or longitude is treated the same as missing, so such jobs fall
            // through to the name-based lookup.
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
                    // Names in terminalNames are resolved from locationsByAddress instead of the
                    // geocoder; a listed terminal with no entry in that map fails the !! below
                    // with a NullPointerException, which neither catch block handles.
                    val isValidTerminal = this.terminalNames.contains(destinationName)

                    if (isValidTerminal) {
                        var sanitizedName = destinationName

                        val latLong = locationsByAddress[sanitizedName]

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
                            // Returns straight after launching navigation so nothing else in this
                            // method runs for a known terminal.
                            return
                        }
                    } else {
                        // Plain text replacements, not regular expressions
                        var filteredString = destinationName?.replace("[^a-zA-Z0-9]", "")
                        filteredString = filteredString?.replace("\\\\s?\\\\([\\\\w\\\\s]*\\\\", "")

                        val geoCoder = Geocoder(this, Locale.ENGLISH)
                        val addresses: List<Address>? =
                            geoCoder.getFromLocationName(filteredString!!, 1)
                        // The sanitized name is geocoded first only as a gate: when it yields no
                        // match the user sees the route error and nothing is launched.
                        if (addresses == null || addresses.isEmpty()) {
                            showNoLatLngRouteError()
                            return
                        }

                        // The second lookup uses the raw destination name, not the sanitized one,
                        // and its first result supplies the coordinates; an empty list here makes
                        // get(0) throw rather than fall back to the route error.
                        val addressList =
                            geoCoder.getFromLocationName(destinationName, 1)

                        val latLong = addressList?.get(0)

                        // If the address has no usable latitude the let chain yields null and
                        // startActivity receives a null intent.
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
     * Reloads containers only when both request and result code equal 1; other results leave the
     * view untouched.
     */
    private fun refreshOnResult(requestCode: Int, resultCode: Int) {
        if (requestCode == 1 && resultCode == 1) {
            presenter2.onContainerSelected(jobId)
        }
    }

    private fun showSpecialRequest(requestText: String, colorRes: Int) {
        with(ViewIds.tvSpecialReq) {
            findViewById<SpannableTextView>(this).show()
            val src: String = requestText.uppercase(Locale.ENGLISH)
            findViewById<SpannableTextView>(this).run {
                // Pads the request text with two spaces on each side so the coloured background
                // extends past the letters.
                r(com.mpt.android.stv.a_2.a_3("  $src  ").p(colorRes).s(Color.WHITE).q())
            }
            findViewById<SpannableTextView>(this).run {
                // Appends trailing blank spacing after the highlighted label.
                r(com.mpt.android.stv.a_2.a_3("   ").q())
            }
        }
    }

    private fun hideJobDetails() {
        findViewById<View>(ViewIds.toolBarMain).gone()
        findViewById<RelativeLayout>(ViewIds.dataJob).gone()
    }

    /**
     * SimpleDateFormat is not thread-safe, so these instances should only be used from the main
     * thread.
     */
    private var englishDateFormat =
        SimpleDateFormat("EEE, dd MMM yyyy HH:mm", Locale.ENGLISH)
    private var dateFormat2 =
        SimpleDateFormat("EEE, dd MMM yyyy HH:mm", Locale.ENGLISH)
    private var dateFormat =
        SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH)

    private var chargeNames = ArrayList<String>()

    private var editingContainerNumbers = ArrayList<EditingContainerNumbers>()

    private var chargeItems = ArrayList<SealItem>()

    private var editingTareWeights = ArrayList<EditingTareWeights>()

    private val addedCharges = ArrayList<AddChargeBody>()

    private var chargeTypeMap = HashMap<String, String>()

    private val firstCheckedListener =
        CompoundButton.OnCheckedChangeListener { button, checked ->
            onAdditionalChargesToggled(button, checked)
        }
    private val secondCheckedListener =
        CompoundButton.OnCheckedChangeListener { button, checked ->
            onHistoryChargesToggled(button, checked)
        }

    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only attempts a reload while the screen has not yet loaded, so connectivity changes
            // after a successful load do nothing.
            if (!isLoaded()) {
                refreshWhenOnline()
            }
        }

        // On reconnection rebinds the activity, reloads the job, leaves charge-history editing and
        // refetches containers; when offline it only flags the offline state.
        private fun refreshWhenOnline() {
            if (NetworkChangeReceiver.isConnected()) {
                setOnline(true)
                attachContext(activityContext)
                refreshJobView()
                findViewById<HistoryChargesView>(ViewIds.historyCharges).setEditing(false)
                presenter2.onContainerSelected(jobId)
            } else {
                setOnline(false)
            }
        }
    }

    private fun showJobTimes(jobItem: JobListItem) {

        // Ongoing jobs show no timeline; the stub is inflated at most once and reused through its
        // inflated id on later calls.
        if (jobItem.status != JobStatus.OnGoing) {
            val times: View =
                findViewById<View>(R.id.inflatedJobTimes) ?: findViewById<ViewStub>(ViewIds.stubJobTimes).inflate()
            // Both language branches format with English-locale patterns; the branch chooses which
            // formatter fills each slot.
            val isEnglish =
                Locale.getDefault().language == "en"
            if (isEnglish) {
                // Ended jobs use the template whose last slot is the end time; other non-ongoing
                // statuses use the cancel template.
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
                            if (fetchedJobDetails.jobEndDateTime != null) dateFormat2.format(
                                fetchedJobDetails.jobEndDateTime!!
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

    companion object {
        /**
         * Companion state outlives any single activity instance and is shared by every screen of
         * this class.
         */
        private var instance: JobDetailsActivity? = null
        private var pendingDistance: Double = 0.0
        private var jobList: List<JobListItem> = emptyList()
        private var doubleTripFormAmounts = ArrayList<Double>()
        private var editEnabled = true

        /**
         * Hides the chat button once the user has scrolled to the end of the details and shows it
         * again otherwise; it lives in the companion so it takes the activity explicitly.
         */
        private fun updateChatButton(activity: JobDetailsActivity) {
            // Check if we've reached the bottom of the ScrollView
            val scrollView: ScrollView = activity.findViewById(ViewIds.svJobDetail)
            // True when the bottom edge of the scroll content is within the visible window, e.g.
            // child bottom 1800 with height 1000 and scrollY 800 counts as the end.
            val rem = scrollView.getChildAt(0).bottom <= (scrollView.height + scrollView.scrollY)

            if (rem) {
                activity.findViewById<ChatBadgeNumberView>(ViewIds.btChatDetail).gone()
            } else {
                activity.findViewById<ChatBadgeNumberView>(ViewIds.btChatDetail).show()
            }
        }
    }

}
