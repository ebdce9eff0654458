/*
 * Runs the driver's job list screen. On each resume, on pull-to-refresh and on several view model
 * events, it asks JobListViewModel to check company pairing and load jobs, then shows either the
 * sorted job list or a pairing panel. The shift switch never flips on its own: a toggle puts it
 * back, runs a chain of permission and location checks in the companion object, and only a
 * successful shift update from the view model sets it. requestedShift, settingShift and
 * shiftResumed keep the switch, the header, the adapter actions and the host Listener in step. The
 * companion holds the static jobList, instance and shiftListener, which the host can reach without
 * a reference to this fragment.
 */
package app.joblist

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import adapters.JobListAdapter2
import app.contracts.ActivityHelper
import app.contracts.DriverRepository
import app.contracts.MessageCipher
import app.contracts.UserManager
import app.interactor.AuthInteract
import app.interactor.ChatInteract
import app.tracking.AnalyticsHelper
import app.tracking.GeofenceNotiHelper
import app.ui.PermissionSetupDialog
import app.util.gone
import app.util.inflateView
import app.util.show
import app.viewmodel.JobListViewModel
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.sembozdemir.permissionskt.PermissionRequest
import com.sembozdemir.permissionskt.askPermissions
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.CompanyPairingStatus
import com.zenlenix.hcs.entity.JobStatus
import com.zenlenix.hcs.entity.Status
import com.zenlenix.hcs.entity.request.UpdateSeenJobRequest
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.JobListItem
import com.zenlenix.hcs.ui.widget.ChatBadgeNumberView
import com.zenlenix.hcs.ui.widget.CompanyPairingView
import com.zenlenix.hcs.ui.widget.JobHeaderView
import com.zenlenix.hcs.view.activity.JobDetailsActivity
import com.zenlenix.hcs.view.activity.JobTutorialActivity
import com.zenlenix.hcs.view.activity.SignInActivity
import joblist.JobListItemViewHolder
import java.util.Comparator
import javax.inject.Inject

/**
 * The regular platform's job list: the shift switch, today's earnings, the driver's jobs and the
 * company pairing state when the driver is not paired.
 */
class JobListFragment : ToolbarFragment(), JobListItemViewHolder.EventListener,
    CompanyPairingView.PairingEventListener, PermissionSetupDialog.SetupListener
{
    // Implemented by the host and stored through setListener in the static shiftListener. Every
    // call uses a safe call, so nothing happens while no listener is set. onShiftStarted and
    // onShiftEnded fire after a shift update reply and on the first list load with a shift already
    // on; onShiftEnded also fires on sign-out.
    interface Listener {
        fun onShiftStarted()
        fun onShiftEnded()
        fun hideProgress()
        fun onMenuClicked()
    }

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var authenticationInteract: AuthInteract
    @Inject lateinit var userManager: UserManager
    @Inject lateinit var credentialsManager: MessageCipher
    @Inject lateinit var constantDataManager: DriverRepository
    @Inject lateinit var networkLocationManager: ActivityHelper
    @Inject lateinit var chatInteract: ChatInteract

    // Public so the permission handler classes below can record the location access choice on the
    // people profile.
    lateinit var mixpanel: MixpanelAPI
    // Set by showNotificationPermissionDialogStatic and read by DismissDialogAction, which closes
    // it if it is still showing.
    var notificationDialog: AlertDialog? = null
    // Holds the location-off dialog built in retryLocationCheck.
    private var locationSettingDialog: AlertDialog? = null

    private lateinit var viewModel: JobListViewModel
    private lateinit var adapter: JobListAdapter2
    // Set when openChat launches the details screen, and exposed through isChatOpen and
    // setChatOpen.
    private var chatOpen = false
    private var jobUpdated = false
    // Kept apart from the view, so a value set by setRefreshEnabled before the view exists is
    // still applied in onViewCreated.
    private var refreshEnabled = true
    // True while the switch is set from code, so its listener does not send a shift update.
    private var settingShift = false
    // The shift state last asked for or confirmed. showShift and updateShift write it, and the
    // shiftUpdate observer reads it to choose which state to show when the reply arrives. It also
    // decides whether job rows show actions.
    private var requestedShift = false
    // Becomes true after the first job list this instance shows, so onShiftStarted for an already
    // running shift is sent once, not on every reload.
    private var shiftResumed = false

    // Read fresh on each use, with an empty string when the system returns null. It is sent with
    // shift, pairing and job requests and compared with the deviceID in shift updates.
    private val deviceId: String
        get() = Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the placeholder in the companion, so code holding JobListFragment.instance
        // reaches this live fragment.
        instance = this
        mixpanel = AnalyticsHelper.getMixpanel(requireContext())
        // Scoped to this fragment, so the view model and its LiveData survive view recreation but
        // not the fragment itself.
        viewModel = ViewModelProvider(this, viewModelFactory)[JobListViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null container no view is inflated, and without a view onViewCreated is not
        // called.
        return container?.inflateView(R.layout.fragment_job_list)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment is passed as the row EventListener, so row taps arrive in the
        // onAcknowledgeJob, onStartJob and onJobAction overrides below.
        adapter = JobListAdapter2(userManager, this, JobListItemViewHolder.JobListStrings(requireContext()))
        view.findViewById<RecyclerView>(ViewIds.rvJobList).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@JobListFragment.adapter
        }
        view.findViewById<SwipeRefreshLayout>(ViewIds.srlJobList).apply {
            isEnabled = refreshEnabled
            // Pull-to-refresh runs the same pairing check and load as onResume.
            setOnRefreshListener { loadJobs() }
        }
        // shiftListener is static, so these taps reach whichever host last called setListener.
        view.findViewById<View>(ViewIds.btnMenu).setOnClickListener { shiftListener?.onMenuClicked() }
        view.findViewById<View>(ViewIds.btnTutorial).setOnClickListener { startActivity(Intent(requireContext(), JobTutorialActivity::class.java)) }
        view.findViewById<ChatBadgeNumberView>(ViewIds.chatBadgeNumberView).setOnClickListener { openChat() }
        // Only user taps reach onShiftToggled, because showShift raises settingShift around its
        // own isChecked change.
        view.findViewById<SwitchCompat>(ViewIds.switchShift).setOnCheckedChangeListener { _, checked ->
            if (!settingShift) onShiftToggled(checked)
        }
        // The header is first drawn with false as the second argument; showShift sets its shift
        // status right after.
        view.findViewById<JobHeaderView>(ViewIds.jobListHeader).updateHeader(AnalyticsHelper.getLanguageCode(), false)
        // Restores the persisted shift flag into the switch, header, adapter and requestedShift
        // before any LiveData is observed.
        showShift(userManager.isOnShift)
        // Observation starts only after the adapter exists, because several observers write to
        // adapter as soon as their LiveData holds a value.
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // connectAll here and disconnectAll in onPause bracket the resumed state. The list reloads
        // on every resume, including the return from job details.
        viewModel.connectAll()
        loadJobs()
        jobUpdated = false
    }

    override fun onPause() {
        super.onPause()
        viewModel.disconnectAll()
    }

    private fun loadJobs() {
        // Every reload goes through here: resume, pull-to-refresh, and the start, resume and
        // message observers.
        viewModel.checkPairingAndLoadJobs(deviceId, false, false)
    }

    private fun observeViewModel() {
        // Drives the swipe spinner for both pull-to-refresh and loads started from code.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.srlJobList).isRefreshing = loading
        }
        // Only a successful result changes the screen; loading and error results leave the current
        // list or panel as they are. A null pairing, or any status other than Paired, shows the
        // pairing panel.
        viewModel.companyPairingResult.observe(viewLifecycleOwner) { result ->
            val pairing = result.data
            if (result.status == Status.SUCCESS) {
                if (pairing != null && pairing.pairingStatus == CompanyPairingStatus.Paired.status()) showJobList()
                else showPairingState(pairing)
            }
        }
        viewModel.jobList.observe(viewLifecycleOwner) { result ->
            if (result.status == Status.SUCCESS) {
                // A successful result with no data shows an empty list.
                showJobs(result.data ?: emptyList())
            } else if (result.error == "logout") {
                // When the error text equals "logout", the session ends instead of a toast being
                // shown.
                signOut()
            } else {
                toastError(result.error)
            }
        }
        // Only results that carry tripFormEarnings update the header. Earnings are converted to
        // Float for setEarningSummary, and the shift status is drawn again from requestedShift.
        viewModel.tripEarnings.observe(viewLifecycleOwner) { result ->
            result.data?.tripFormEarnings?.let {
                requireView().findViewById<JobHeaderView>(ViewIds.jobListHeader)
                    .setEarningSummary(it.earnings.toFloat(), it.jobsDone)
                requireView().findViewById<JobHeaderView>(ViewIds.jobListHeader).showShiftStatus(requestedShift)
            }
        }
        // A missing count shows as 0 on the chat badge.
        viewModel.jobCount.observe(viewLifecycleOwner) { result ->
            requireView().findViewById<ChatBadgeNumberView>(ViewIds.chatBadgeNumberView).setBadgeNumber(result.data ?: 0)
        }
        // Closes the loop that updateShift starts. Example: the driver turns the switch on, and
        // onShiftToggled puts it back off. The permission chain then calls updateShift(true). On a
        // reply carrying this deviceId, the switch goes on and onShiftStarted fires.
        viewModel.shiftUpdate.observe(viewLifecycleOwner) { result ->
            val update = result.data
            // On an error, or a reply without data, the opposite of the requested state is shown:
            // a failed start leaves the switch off, and a failed end leaves it on.
            if (result.status == Status.ERROR || update == null) {
                showShift(!requestedShift)
                toastError(result.error)
            } else if (update.deviceID == deviceId || update.deviceID.isEmpty()) {
                // The shift is this device's, or no device's after it was turned off.
                showShift(requestedShift)
                // The host hears the outcome only after the backend reply, never at toggle time.
                if (requestedShift) shiftListener?.onShiftStarted() else shiftListener?.onShiftEnded()
            } else {
                // The shift was taken on another device.
                showShift(false)
                // Even when the driver asked to start, this device is treated as off shift.
                shiftListener?.onShiftEnded()
                toastError(getString(R.string.joblist_shift_other_device))
            }
        }
        viewModel.startJob.observe(viewLifecycleOwner) { result ->
            val started = result.data
            // A null data field counts as failure, whatever the status.
            if (started == null) {
                toastError(result.error)
            } else {
                // updateJobStatus gives the changed row's position or null. Only that row is
                // redrawn, and a null skips the redraw.
                adapter.updateJobStatus(started.id, started.status)?.let { adapter.notifyItemChanged(it) }
                // The started job is the ongoing one: its PSA trip (for the time-to-arrive message) and its geofences.
                jobList?.firstOrNull { it.id == started.id }?.let {
                    // jobList is the static copy from the last showJobs. When the started job is
                    // not in it, neither the trip id nor the geofences are set.
                    userManager.setPsaTripId(it.psaTripId)
                    GeofenceNotiHelper.addGeofences(requireContext(), userManager, it)
                }
                // Opens details only when the started job's isGoDetail is set.
                if (started.isGoDetail) startActivity(JobDetailsActivity.newIntent(requireContext(), started.id, false))
            }
            // Runs after both success and failure, so the list is reloaded either way.
            loadJobs()
        }
        viewModel.resumedJob.observe(viewLifecycleOwner) { result ->
            if (result.status == Status.ERROR) toastError(result.error)
            // Reloads whether or not resuming failed.
            loadJobs()
        }
        // Each of these three events only triggers a full reload; their payloads are not read
        // here.
        viewModel.hasNewJob.observe(viewLifecycleOwner) { loadJobs() }
        viewModel.statusMessage.observe(viewLifecycleOwner) { loadJobs() }
        viewModel.dataMessage.observe(viewLifecycleOwner) { loadJobs() }
    }

    private fun showJobList() {
        requireView().findViewById<LinearLayout>(ViewIds.llNoAssignedContainer).gone()
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.srlJobList).show()
    }

    // Rebuilds the panel from scratch for each non-paired result, and removeAllViews keeps
    // repeated results from stacking copies. A missing driver profile leaves the welcome text with
    // an empty name.
    private fun showPairingState(pairing: com.zenlenix.hcs.entity.CompanyPairingEntity?) {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.srlJobList).gone()
        val container = requireView().findViewById<LinearLayout>(ViewIds.llNoAssignedContainer)
        container.show()
        container.removeAllViews()
        val pairingView = container.inflateView(R.layout.include_none_pairing_job_list)
        pairingView.findViewById<TextView>(ViewIds.tvWelcomeText).text =
            getString(R.string.job_list_welcome_username, userManager.driverProfile?.fullName ?: "")
        pairingView.findViewById<View>(ViewIds.btnPairNow).setOnClickListener { shiftListener?.hideProgress() }
        // The listener is set before bind, so approve, reject and unpair events from the bound
        // view reach this fragment.
        pairingView.findViewById<CompanyPairingView>(ViewIds.companyPairingView).eventListener = this
        pairingView.findViewById<CompanyPairingView>(ViewIds.companyPairingView).bind(pairing)
        container.addView(pairingView)
    }

    private fun showJobs(jobs: List<JobListItem>) {
        showJobList()
        // Stored before sorting, so the static jobList keeps the server order while the adapter
        // gets a sorted copy.
        jobList = jobs
        // Rows show actions only while a shift is requested or confirmed.
        adapter.showActions = requestedShift
        // JobStatusComparator needs every job to have a status, and a null status makes the sort
        // throw.
        adapter.setJobs(jobs.sortedWith(JobStatusComparator()))
        adapter.notifyDataSetChanged()
        // A shift that is already on when the list first loads gets its location services back.
        if (requestedShift && !shiftResumed) shiftListener?.onShiftStarted()
        shiftResumed = true
        // Jobs still in Sent status are reported as seen in one request. With none, no request is
        // sent.
        val unseen = jobs.filter { it.status == JobStatus.Sent }.map { it.id }
        if (unseen.isNotEmpty()) viewModel.markJobSeen(UpdateSeenJobRequest(unseen))
        // The toShow argument opens the chat once. It is removed first, so later reloads do not
        // open it again. openChat does nothing when no job is OnGoing.
        if (arguments?.getBoolean("toShow") == true) {
            arguments?.remove("toShow")
            openChat()
        }
    }

    // The only place that moves the switch from code. It also persists the flag in userManager and
    // toggles the adapter actions.
    private fun showShift(onShift: Boolean) {
        requestedShift = onShift
        // Without this guard, setting isChecked would call the switch listener and start another
        // shift update.
        settingShift = true
        requireView().findViewById<SwitchCompat>(ViewIds.switchShift).isChecked = onShift
        settingShift = false
        requireView().findViewById<JobHeaderView>(ViewIds.jobListHeader).showShiftStatus(onShift)
        userManager.setOnShiftFlag(onShift)
        // A full redraw happens only when the actions flag actually changes.
        if (adapter.showActions != onShift) {
            adapter.showActions = onShift
            adapter.notifyDataSetChanged()
        }
    }

    private fun onShiftToggled(checked: Boolean) {
        // The switch follows the backend: it is put back until the shift update succeeds.
        showShift(!checked)
        // Turning on goes through the permission chain, which may stop at a dialog and leave the
        // switch off. Turning off needs no checks.
        if (checked) retryPermissionFlow(this) else updateShift(false)
    }

    private fun updateShift(onShift: Boolean) {
        // Set before the request, so the shiftUpdate observer knows which state was asked for. The
        // third argument repeats onShift.
        requestedShift = onShift
        viewModel.updateShift(onShift, deviceId, onShift)
    }

    /** The chat belongs to the ongoing job; it opens on that job's details. */
    private fun openChat() {
        // Searches the static jobList, so nothing opens before a list has been shown or while no
        // job is OnGoing.
        val ongoing = jobList?.firstOrNull(OngoingJobFilter) ?: return
        chatOpen = true
        startActivity(JobDetailsActivity.newIntentFromJobList(requireContext(), ongoing.id))
    }

    // The host gets onShiftEnded before the session is cleared, and finishing the activity keeps
    // Back from returning to the list.
    private fun signOut() {
        shiftListener?.onShiftEnded()
        authenticationInteract.clearSession()
        startActivity(SignInActivity.IntentFactory.createIntentWithDefaults(requireContext()))
        requireActivity().finish()
    }

    private fun toastError(message: String?) {
        // A null message falls back to the common error title string.
        Toast.makeText(requireContext(), message ?: getString(R.string.dialog_common_error_title), Toast.LENGTH_SHORT).show()
    }

    fun isChatOpen() = chatOpen

    fun setChatOpen(open: Boolean) {
        chatOpen = open
    }

    fun setJobUpdated(updated: Boolean) {
        jobUpdated = updated
    }

    /** Pairing events let the driver pull the list again. */
    fun setRefreshEnabled(enabled: Boolean) {
        // The flag is stored so a later onViewCreated applies it; with no view, only the flag
        // changes.
        refreshEnabled = enabled
        view?.findViewById<SwipeRefreshLayout>(ViewIds.srlJobList)?.isEnabled = enabled
    }

    // Acknowledging is sent as resumeJob with false, and the resumedJob observer then reloads the
    // list.
    override fun onAcknowledgeJob(id: Int, jobID: String, from: String) {
        AnalyticsHelper.trackEvent(mixpanel, "acknowledge_job")
        viewModel.resumeJob(id, false)
    }

    // Only id is used. The reply arrives through the startJob observer, which sets the trip id and
    // geofences.
    override fun onStartJob(id: Int, jobID: String, from: String, jobLocationTo: String?, psaTripId: String?) {
        AnalyticsHelper.trackEvent(mixpanel, "start_job")
        viewModel.startJob(id, true)
    }

    // Every other row action opens the job details for that id.
    override fun onJobAction(id: Int, jobID: String, status: JobStatus, from: String, viewOnly: Boolean) {
        startActivity(JobDetailsActivity.newIntentFromJobList(requireContext(), id))
    }

    // The pairing request carries this device's id.
    override fun onApproveRequested(companyName: String) {
        viewModel.pairWithCompany(deviceId)
    }

    // Rejecting only reloads the paired company state.
    override fun onRejectConfirmed() {
        viewModel.refreshPairedCompany()
    }

    override fun onUnpairConfirmed() {}

    override fun onSetupClick() {
        openAppSettings()
    }

    fun openAppSettings() {
        // Opens this app's system details page, where permissions and notifications can be changed
        // by hand.
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null)))
    }

    fun openLocationSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    // Checks only the permission already granted and never asks for it.
    private fun hasPermission(permission: String) =
        ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED

    private fun isLocationEnabled(): Boolean {
        val locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Location counts as enabled when either the GPS or the network provider is on.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    // Static state shared by every JobListFragment instance, reachable from the host without a
    // reference.
    companion object {
        /** The list last shown; JobDetailsActivity reads a job from it without a reload. */
        var jobList: List<JobListItem>? = null

        /** The shown list; a placeholder until one is created, so socket events never find none. */
        var instance = JobListFragment()

        /**
         * Static, so it outlives any single fragment instance.
         */
        private var shiftListener: Listener? = null

        /**
         * Returns a new fragment; instance switches to it only in its onCreate.
         */
        fun newInstance() = JobListFragment()

        fun setListener(listener: Listener) {
            shiftListener = listener
        }

        /**
         * Turning the shift on asks, one step at a time, for location, then background location,
         * then notifications, checks that location is switched on, and then updates the shift.
         */
        fun retryPermissionFlow(fragment: JobListFragment) {
            // The when picks the first missing step. Each grant handler calls back into this
            // method or a later step, so the chain re-enters until the else branch. Example on
            // Android 13 with nothing granted: fine location, then background location, then
            // notifications, then retryLocationCheck.
            val activity = fragment.requireActivity()
            when {
                !fragment.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) ->
                    activity.askPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION) {
                        onGranted(AlwaysAllowedByVersion(fragment))
                        onShowRationale(LocationGrantedHandler(fragment))
                        // A plain denial stops the chain, and the switch stays off because
                        // onShiftToggled already put it back.
                        onDenied(EmptyPermissionHandler)
                        // Never-ask-again only records "Never" for location access, and the chain
                        // stops.
                        onNeverAskAgain(LocationNeverHandler(fragment))
                    }
                // Background location is a separate permission only from Android 10 (Q).
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                        !fragment.hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) ->
                    activity.askPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION) {
                        onGranted(AlwaysAllowedAction(fragment))
                        onShowRationale(BackgroundGrantedHandler(fragment))
                        onDenied(EmptyPermissionHandler)
                        onNeverAskAgain(BackgroundNeverHandler(fragment))
                    }
                // Notifications need a runtime grant only from Android 13 (TIRAMISU). Every
                // outcome except the rationale goes on to the location check, so a refused
                // notification permission does not block the shift.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                        !fragment.hasPermission(Manifest.permission.POST_NOTIFICATIONS) ->
                    activity.askPermissions(Manifest.permission.POST_NOTIFICATIONS) {
                        onGranted { retryLocationCheck(fragment) }
                        // The rationale case shows a dialog that points to app settings instead of
                        // continuing.
                        onShowRationale(ShowSettingsHandler(fragment))
                        onDenied { retryLocationCheck(fragment) }
                        onNeverAskAgain { retryLocationCheck(fragment) }
                    }
                else -> retryLocationCheck(fragment)
            }
        }

        fun retryLocationCheck(fragment: JobListFragment) {
            // The shift is requested only when location is on. Otherwise the dialog offers the
            // system location settings, cancel does nothing, and the driver has to toggle the
            // switch again afterwards.
            if (fragment.isLocationEnabled()) {
                retryShiftCheck(fragment)
            } else {
                fragment.locationSettingDialog = AlertDialog.Builder(fragment.requireContext())
                    .setTitle(R.string.location_title)
                    .setMessage(R.string.joblist_location_off_message)
                    .setPositiveButton(R.string.action_go_setting) { _, _ -> fragment.openLocationSettings(fragment.requireContext()) }
                    .setNegativeButton(R.string.action_cancel, null)
                    .show()
            }
        }

        fun retryShiftCheck(fragment: JobListFragment) {
            // The last step of the chain, which sends the start request.
            fragment.updateShift(true)
        }

        fun showLocationPermissionDialog(fragment: JobListFragment, context: Context) {
            // Shown by both location rationale handlers. This fragment is the SetupListener, so
            // the dialog's setup click leads to openAppSettings.
            PermissionSetupDialog.create(fragment).show(fragment.childFragmentManager, "permission_setup")
        }

        fun showNotificationPermissionDialogStatic(fragment: JobListFragment, context: Context) {
            // Built on the passed context. Cancel runs DismissDialogAction, and the settings
            // button opens the app details page.
            fragment.notificationDialog = AlertDialog.Builder(context)
                .setTitle(R.string.notification_setting_dialog_title)
                .setMessage(R.string.notification_setting_dialog_message)
                .setPositiveButton(R.string.action_go_setting) { _, _ -> fragment.openAppSettings() }
                .setNegativeButton(R.string.action_cancel) { _, _ -> DismissDialogAction(fragment)() }
                .show()
        }
    }

    // Compares jobs based on status id in descending order.
    internal class JobStatusComparator : Comparator<JobListItem>{
    /**
     * Swapping the arguments reverses the natural order. For entityIds 5 and 2, compareValues(2,
     * 5) is negative, so the job with 5 sorts first.
     */
    override fun compare(job1: JobListItem, job2: JobListItem): Int =
    compareValues(job2.status!!.entityId, job1.status!!.entityId)
}

    // Matches jobs that are currently ongoing.
    internal object OngoingJobFilter : (JobListItem) -> Boolean {
        /**
         * Used by openChat to find the job the chat belongs to.
         */
        override fun invoke(innerJob: JobListItem): Boolean = innerJob.status == JobStatus.OnGoing

    }

    // Shared handler for plain denials. It does nothing, so the permission chain ends.
    object EmptyPermissionHandler : (List<String>) -> Unit {
        override fun invoke(permissions: List<String>) = onEmptyPermissionResult(permissions)

        fun onEmptyPermissionResult(permissions: List<String>) {
            // No action needed
        }
    }

    // Invoked directly from the notification dialog's cancel button.
    class DismissDialogAction(private val fragment: JobListFragment) : () -> Unit {
        override fun invoke() {
            if (fragment.notificationDialog != null) {
                if (fragment.notificationDialog!!.isShowing) fragment.notificationDialog?.dismiss()
            }

        }
    }

    // Rationale handler for notifications: it shows the settings dialog instead of asking again.
    class ShowSettingsHandler(private val fragment: JobListFragment) : (PermissionRequest) -> Unit {
        override fun invoke(result: PermissionRequest) = onSettingsResult(result)

        fun onSettingsResult(result: PermissionRequest) {
            val context = fragment.requireContext()
            JobListFragment.showNotificationPermissionDialogStatic(fragment, context)
        }
    }

    // Grant handler for background location. It records the choice and restarts the chain to reach
    // the notification step.
    class AlwaysAllowedAction(private val fragment: JobListFragment) : () -> Unit {
        override fun invoke() {
            fragment.mixpanel.people
                .set("Location Access", "Always allowed")

            JobListFragment.retryPermissionFlow(fragment)
        }
    }

    // Grant handler for fine location. On Android 7 (N) and later it re-enters the chain for the
    // background and notification steps. On Android 6 (M) it skips to the location check, and
    // below that it goes straight to the shift update.
    class AlwaysAllowedByVersion(private val fragment: JobListFragment) : () -> Unit {
        override fun invoke() {
            fragment.mixpanel.people
                .set("Location Access", "Always allowed")
            when {
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N -> {
                    retryPermissionFlow(fragment)
                }
                android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.M -> {
                    retryLocationCheck(fragment)
                }
                else -> {
                    retryShiftCheck(fragment)
                }
            }
        }
    }

    // Runs when background location needs a rationale. It shows PermissionSetupDialog, and the
    // chain stops there.
    class BackgroundGrantedHandler(private val fragment: JobListFragment) : (PermissionRequest) -> Unit {
        override fun invoke(result: PermissionRequest) = onBackgroundGranted(result)

        fun onBackgroundGranted(result: PermissionRequest) {
            val context = fragment.requireContext()
            JobListFragment.showLocationPermissionDialog(fragment, context)
        }
    }

    // Records "Never" for background location access, and the chain stops.
    class BackgroundNeverHandler(private val fragment: JobListFragment) : (List<String>) -> Unit {
        override fun invoke(permissions: List<String>) = onBackgroundNever(permissions)

        fun onBackgroundNever(permissions: List<String>) {
            fragment.mixpanel.let {
                it.people
                    .set("Location Access", "Never")
            }
        }
    }

    // Runs for the fine location rationale and shows the same PermissionSetupDialog as the
    // background step.
    class LocationGrantedHandler(private val fragment: JobListFragment) : (PermissionRequest) -> Unit {
        override fun invoke(result: PermissionRequest) = onLocationGranted(result)

        fun onLocationGranted(result: PermissionRequest) {
            val context = fragment.requireContext()
            JobListFragment.showLocationPermissionDialog(fragment, context)
        }



    }

    // Records "Never" for fine location access, and the chain stops.
    class LocationNeverHandler(private val fragment: JobListFragment) : (List<String>) -> Unit {
        override fun invoke(permissions: List<String>) = onLocationNever(permissions)

        fun onLocationNever(permissions: List<String>) {
            fragment.mixpanel.let {
                it.people
                    .set("Location Access", "Never")
            }

        }
    }

    // Receiver that currently takes no action on broadcasts.
    class LocationStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
        }
    }
}
