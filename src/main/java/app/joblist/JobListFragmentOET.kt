/*
 * Runs the driver's job list: each resume checks company pairing, then shows either the pairing
 * view or the jobs sorted by status, and starting a job marks its row and opens its details. All
 * data arrives as LiveData from a fragment-scoped JobListViewModel, which is connected in onResume
 * and disconnected in onPause. The tracking switch only shows what the backend confirmed: a tap is
 * rolled back at once and set again from the shiftUpdate result. Turning tracking on first walks
 * the permission handlers nested below (location, background location, then a check that a
 * location provider is on) before the shift update is sent, and the host activity hears the
 * outcome through the static JobListListener.
 */
package app.joblist

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import adapters.JobListAdapter
import app.contracts.ActivityHelper
import app.contracts.DriverRepository
import app.contracts.MessageCipher
import app.contracts.UserManager
import app.interactor.AuthInteract
import app.interactor.ChatInteract
import app.tracking.AnalyticsHelper
import app.util.gone
import app.util.inflateView
import app.util.show
import app.viewmodel.JobListViewModel
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.sembozdemir.permissionskt.PermissionRequest
import com.sembozdemir.permissionskt.askPermissions
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.CompanyPairingEntity
import com.zenlenix.hcs.entity.CompanyPairingStatus
import com.zenlenix.hcs.entity.JobListItem
import com.zenlenix.hcs.entity.JobStatusOET
import com.zenlenix.hcs.entity.Status
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.widget.CompanyPairingView
import com.zenlenix.hcs.view.activity.JobDetailsActivityOET
import com.zenlenix.hcs.view.activity.JobTutorialActivity
import com.zenlenix.hcs.view.activity.SignInActivity
import joblist.JobListItemViewHolderOET
import javax.inject.Inject

/**
 * The job list of drivers on the OptETruck platform: tracking on and off, and the OET jobs, the
 * first of which can be started.
 */
class JobListFragmentOET : ToolbarFragment(), JobListItemViewHolderOET.EventListener,
    CompanyPairingView.PairingEventListener {

    /**
     * The host activity learns of tracking start and stop and of menu taps here; the pair-now
     * button also calls hideProgress.
     */
    interface JobListListener {
        fun onTrackingStarted()
        fun onTrackingStopped()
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

    /**
     * Set in onCreate; the permission handlers write the Location Access profile property through
     * it.
     */
    lateinit var mixpanel: MixpanelAPI
    /**
     * Kept so KLocationDismissDialog can dismiss the dialog from its Cancel button.
     */
    var locationSettingDialog: AlertDialog? = null

    private lateinit var viewModel: JobListViewModel
    private lateinit var adapter: JobListAdapter
    /**
     * True after a load that holds an OnGoing job; the host can also set it through
     * setVisibleFlag.
     */
    private var chatVisible = false
    private var shiftFlag = false
    /**
     * Starts true and decides whether pull-to-refresh is enabled whenever the view is built.
     */
    private var retryFlag = true
    // True while the switch is set from code, so its listener does not send a shift update.
    private var settingShift = false
    /**
     * The shift last asked for or shown; the shiftUpdate observer reads it to decide what to show,
     * so updateShift sets it before sending.
     */
    private var requestedShift = false
    /**
     * Becomes true after the first job load, so the listener's tracking start is called from
     * showJobs at most once per fragment.
     */
    private var trackingResumed = false

    /**
     * Read fresh on each use; an absent ANDROID_ID gives an empty string.
     */
    private val deviceId: String
        get() = Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The companion's instance now points at the most recently created list.
        instance = this
        mixpanel = AnalyticsHelper.getMixpanel(requireContext())
        // Scoped to this fragment, so it lives as long as the fragment does.
        viewModel = ViewModelProvider(this, viewModelFactory)[JobListViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no container there is no view.
        return container?.inflateView(R.layout.fragment_job_list_oet)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = JobListAdapter(userManager, this, JobListItemViewHolderOET.PreloadedResources(requireContext()))
        view.findViewById<RecyclerView>(ViewIds.rvJobList).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@JobListFragmentOET.adapter
        }
        view.findViewById<SwipeRefreshLayout>(ViewIds.srlJobList).apply {
            // Uses the flag as it stands, so a setRetryFlag call made while the view was gone
            // still applies.
            isEnabled = retryFlag
            setOnRefreshListener { viewModel.reloadOetJobs() }
        }
        view.findViewById<View>(ViewIds.btnMenu).setOnClickListener { trackingListener?.onMenuClicked() }
        view.findViewById<View>(ViewIds.btnTutorial).setOnClickListener { startActivity(Intent(requireContext(), JobTutorialActivity::class.java)) }
        view.findViewById<SwitchCompat>(ViewIds.switchShift).setOnCheckedChangeListener { _, checked ->
            if (!settingShift) onTrackingToggled(checked)
        }
        // Runs after the adapter is built, because showTracking writes to it.
        showTracking(userManager.isOnShift)
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Every resume reconnects the view model and checks pairing again before loading jobs;
        // onPause disconnects it.
        viewModel.connectAll()
        loadJobs()
    }

    override fun onPause() {
        super.onPause()
        viewModel.disconnectAll()
    }

    private fun loadJobs() {
        viewModel.checkPairingAndLoadJobs(deviceId, false, true)
    }

    private fun observeViewModel() {
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.srlJobList).isRefreshing = loading
        }
        // Only a successful pairing result changes the screen: a paired company shows the list,
        // and anything else, including no data, shows the pairing view; error results are ignored.
        viewModel.companyPairingResult.observe(viewLifecycleOwner) { result ->
            val pairing = result.data
            if (result.status == Status.SUCCESS) {
                if (pairing != null && pairing.pairingStatus == CompanyPairingStatus.Paired.status()) showJobList()
                else showPairingState(pairing)
            }
        }
        viewModel.oetJobs.observe(viewLifecycleOwner) { result ->
            val jobs = result.data
            // The jobs sit in the result's data.data; a missing outer data shows the error, or the
            // common error title when there is none.
            if (jobs != null) showJobs(jobs.data) else toastError(result.error)
        }
        // Only a logout error is acted on; every other jobList result is ignored.
        viewModel.jobList.observe(viewLifecycleOwner) { result ->
            if (result.error == "logout") signOut()
        }
        // Turning the switch on first shows it off (requestedShift false), then
        // checkLocationSettings sends updateShift(true) and raises requestedShift; an error then
        // shows !true, off, while an enabled answer shows on and starts tracking. A success
        // without isEnable is read as another device holding the shift.
        viewModel.shiftUpdate.observe(viewLifecycleOwner) { result ->
            val update = result.data
            if (result.status == Status.ERROR || update == null) {
                showTracking(!requestedShift)
                toastError(result.error)
            } else if (update.isEnable) {
                showTracking(requestedShift)
                if (requestedShift) trackingListener?.onTrackingStarted() else trackingListener?.onTrackingStopped()
            } else {
                // Tracking was taken on another device.
                showTracking(false)
                trackingListener?.onTrackingStopped()
                toastError(getString(R.string.joblist_shift_other_device))
            }
        }
        // The OET start goes through the view model's deleteJob, which reports on cancelledJobId.
        viewModel.cancelledJobId.observe(viewLifecycleOwner) { result ->
            val jobId = result.data
            // A null id is treated as failure; either way the list is reloaded afterwards.
            if (jobId == null) {
                toastError(result.error)
            } else {
                // The row index comes back as nullable, and a null means no row is redrawn; the
                // details screen opens regardless.
                adapter.updateJobStatus(jobId, JobStatusOET.OnGoing.entityId)?.let { adapter.notifyItemChanged(it) }
                startActivity(JobDetailsActivityOET.createIntent(requireContext(), jobId))
            }
            viewModel.reloadOetJobs()
        }
        // New jobs, status messages and data messages all lead to a reload; the last two also
        // check pairing again.
        viewModel.hasNewJob.observe(viewLifecycleOwner) { viewModel.reloadOetJobs() }
        viewModel.statusMessage.observe(viewLifecycleOwner) { loadJobs() }
        viewModel.dataMessage.observe(viewLifecycleOwner) { loadJobs() }
    }

    private fun showJobList() {
        requireView().findViewById<LinearLayout>(ViewIds.llNoAssignedContainer).gone()
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.srlJobList).show()
    }

    private fun showPairingState(pairing: CompanyPairingEntity?) {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.srlJobList).gone()
        val container = requireView().findViewById<LinearLayout>(ViewIds.llNoAssignedContainer)
        container.show()
        // Old views are removed first, so repeated pairing results do not stack copies.
        container.removeAllViews()
        val pairingView = container.inflateView(R.layout.include_none_pairing_job_list)
        pairingView.findViewById<TextView>(ViewIds.tvWelcomeText).text =
            getString(R.string.job_list_welcome_username, userManager.driverProfile?.fullName ?: "")
        pairingView.findViewById<View>(ViewIds.btnPairNow).setOnClickListener { trackingListener?.hideProgress() }
        // The listener is set before bind, so events raised while binding already reach this
        // fragment.
        pairingView.findViewById<CompanyPairingView>(ViewIds.companyPairingView).eventListener = this
        pairingView.findViewById<CompanyPairingView>(ViewIds.companyPairingView).bind(pairing)
        container.addView(pairingView)
    }

    private fun showJobs(jobs: List<JobListItem>) {
        showJobList()
        // Row actions follow the requested shift, not the stored flag.
        adapter.setShowActions(requestedShift)
        // Sorted with JobStatusComparator: statuses 1, 3, 2 come out 3, 2, 1, and equal statuses
        // keep their incoming order because sortedWith is stable.
        adapter.setJobs(jobs.sortedWith(JobStatusComparator<Any>()))
        adapter.notifyDataSetChanged()
        // Recomputed on every load, replacing anything set through setVisibleFlag.
        chatVisible = jobs.any(KOngoingJobFilter())
        // Tracking that is already on when the list first loads gets its location services back.
        if (requestedShift && !trackingResumed) trackingListener?.onTrackingStarted()
        trackingResumed = true
    }

    private fun showTracking(onShift: Boolean) {
        requestedShift = onShift
        // Setting isChecked calls the change listener synchronously, so the flag has to wrap
        // exactly this assignment.
        settingShift = true
        requireView().findViewById<SwitchCompat>(ViewIds.switchShift).isChecked = onShift
        settingShift = false
        // The stored flag follows every display change, rollbacks included.
        userManager.setOnShiftFlag(onShift)
        adapter.setShowActions(onShift)
    }

    private fun onTrackingToggled(checked: Boolean) {
        // The switch follows the backend: it is put back until the shift update succeeds.
        showTracking(!checked)
        // Turning off sends the update at once; turning on first goes through the permission
        // chain, which ends in checkLocationSettings.
        if (checked) requestLocationPermission() else updateShift(false)
    }

    private fun updateShift(onShift: Boolean) {
        requestedShift = onShift
        viewModel.updateShift(onShift, deviceId, false)
    }

    private fun signOut() {
        // Tracking is stopped before the session is cleared, then the sign-in screen replaces this
        // activity.
        trackingListener?.onTrackingStopped()
        authenticationInteract.clearSession()
        startActivity(SignInActivity.IntentFactory.createIntentWithDefaults(requireContext()))
        requireActivity().finish()
    }

    private fun toastError(message: String?) {
        // Falls back to the common error title when no message is given.
        Toast.makeText(requireContext(), message ?: getString(R.string.dialog_common_error_title), Toast.LENGTH_SHORT).show()
    }

    fun isChatVisible() = chatVisible

    fun setVisibleFlag(visible: Boolean) {
        chatVisible = visible
    }

    fun setShiftFlag(flag: Boolean) {
        shiftFlag = flag
    }

    /** Pairing events let the driver pull the list again. */
    fun setRetryFlag(retry: Boolean) {
        // Stored for the next view and applied now if a view exists.
        retryFlag = retry
        view?.findViewById<SwipeRefreshLayout>(ViewIds.srlJobList)?.isEnabled = retry
    }

    override fun onJobAction(jobId: Int, jobStatus: Int, showDetails: Boolean) {
        // The status and showDetails are not read; every action opens the details screen.
        startActivity(JobDetailsActivityOET.createIntent(requireContext(), jobId))
    }

    override fun onStartJob(jobId: Int, psatripId: String?) {
        // The analytics event is sent before the request, so it is counted even when starting
        // fails.
        AnalyticsHelper.trackEvent(mixpanel, "start_job")
        viewModel.deleteJob(jobId)
    }

    override fun onApproveRequested(companyName: String) {
        // The company name is not used; pairing is requested with this device's id.
        viewModel.pairWithCompany(deviceId)
    }

    override fun onRejectConfirmed() {
        viewModel.refreshPairedCompany()
    }

    override fun onUnpairConfirmed() {}

    /** Tracking asks for location, then background location, checks location is on, then starts. */
    fun requestLocationPermission() {
        // Granted goes on to the background step, rationale opens app settings, denial does
        // nothing, and never-ask-again records Never.
        requireActivity().askPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION) {
            onGranted(ZWAlwaysAllowedCallback(this@JobListFragmentOET))
            onShowRationale(ZWPermissionResultHandler(this@JobListFragmentOET))
            onDenied(KLocationEmptyPermissionHandler())
            onNeverAskAgain(ZWNeverAllowedTracker(this@JobListFragmentOET))
        }
    }

    fun requestBackgroundLocation() {
        // ACCESS_BACKGROUND_LOCATION exists from API 29; below that the foreground grant is enough
        // and the chain goes straight to the location settings check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            checkLocationSettings()
            return
        }
        requireActivity().askPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION) {
            // Only a grant continues the chain; every other outcome leaves the shift off.
            onGranted { checkLocationSettings() }
            onShowRationale(LocationPermissionResultHandler(this@JobListFragmentOET))
            onDenied(KLocationEmptyPermissionHandler())
            onNeverAskAgain(LocationNeverAllowedTracker(this@JobListFragmentOET))
        }
    }

    fun requestBackgroundLocationM23() {
        // No background request is made; the chain goes straight to the settings check.
        checkLocationSettings()
    }

    private fun checkLocationSettings() {
        val locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Either provider is enough: GPS off but network location on still sends
        // updateShift(true).
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            updateShift(true)
        } else {
            // With both providers off, the dialog is shown and no update is sent; the switch stays
            // off, so after turning location on in settings the driver has to turn tracking on
            // again.
            locationSettingDialog = AlertDialog.Builder(requireContext())
                .setTitle(R.string.location_title)
                .setMessage(R.string.joblist_location_off_message)
                .setPositiveButton(R.string.action_go_setting) { _, _ -> openLocationSettings(requireContext()) }
                .setNegativeButton(R.string.action_cancel) { _, _ -> KLocationDismissDialog(this)() }
                .show()
        }
    }

    fun openAppSettings(context: Context) {
        // The package URI opens this app's own details screen.
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
    }

    fun openLocationSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    companion object {
        /** The shown list; a placeholder until one is created, so socket events never find none. */
        var instance = JobListFragmentOET()

        /**
         * Shared by every instance; sign-out and shift results report to whichever host set it
         * last.
         */
        private var trackingListener: JobListListener? = null

        /**
         * This does not replace instance; that happens when the new fragment reaches onCreate.
         */
        fun newInstance() = JobListFragmentOET()

        fun setListener(listener: JobListListener) {
            trackingListener = listener
        }
    }

    // Wrapper class for the empty permission handler
    class KLocationEmptyPermissionHandler : (List<String>) -> Unit {
        /**
         * Deliberately does nothing, for callers that need a handler but have no action for this
         * result.
         */
        fun onEmptyResult(permissions: List<String>) {
            // No-op
        }

        /**
         * Used as onDenied in both requests, so a plain denial ends the chain with the switch off
         * and no message.
         */
        override fun invoke(permissions: List<String>) {
            onEmptyResult(permissions)
        }
    }

    // Wrapper class for the permission result handler
    class KLocationPermissionResultHandler(private val fragment: JobListFragmentOET) : (PermissionRequest) -> Unit {
        fun handlePermissionResult(result: PermissionRequest) {
            // The result is ignored; every outcome leads to the location settings screen, not the
            // app settings screen.
            fragment.openLocationSettings(fragment.requireContext())
        }

        override fun invoke(result: PermissionRequest) {
            handlePermissionResult(result)
        }
    }

    // Wrapper class for dismissing the dialog
    class KLocationDismissDialog(private val fragment: JobListFragmentOET) : () -> Unit {
        /**
         * Created fresh by the Cancel button, it reads whichever dialog the fragment stored last.
         */
        override fun invoke() {
            // Dismisses only a dialog that exists and is showing, so calling this more than once
            // is harmless.
            fragment.locationSettingDialog?.takeIf { it.isShowing }?.dismiss()
        }
    }

    // Wrapper class for the "ongoing job" filter
    class KOngoingJobFilter : (JobListItem) -> Boolean {
        override fun invoke(innerJob: JobListItem): Boolean {
            // Matches only the OnGoing status, compared through its entityId against the item's
            // raw jobStatus value.
            return innerJob.jobStatus == JobStatusOET.OnGoing.entityId
        }
    }

    // Wrapper class for the "always allowed" callback
    class LocationAlwaysAllowedCallback(private val fragment: JobListFragmentOET) : () -> Unit {
        /**
         * Same chain step as ZWAlwaysAllowedCallback, without its API-level branch.
         */
        override fun invoke() {
            // The event is tracked before the background request so it is logged whatever the
            // request does.
            fragment.mixpanel.run {
                people.set("Location Access", "Always allowed")
            }
            fragment.requestBackgroundLocation()
        }
    }

    // Wrapper class for the "never allowed" tracker
    class LocationNeverAllowedTracker(private val fragment: JobListFragmentOET) : (List<String>) -> Unit {
        /**
         * The permission list is ignored; only the "Never" event is sent.
         */
        fun trackNeverAllowed(permissions: List<String>) {
            fragment.mixpanel.run {
                people.set("Location Access", "Never")
            }
        }

        /**
         * The background request's never-ask-again handler: it records Never and stops, so the
         * shift stays off.
         */
        override fun invoke(permissions: List<String>) {
            trackNeverAllowed(permissions)
        }
    }

    // Wrapper class for the permission result handler
    class LocationPermissionResultHandler(private val fragment: JobListFragmentOET) : (PermissionRequest) -> Unit {
        fun handlePermissionResult(result: PermissionRequest) {
            // The result is ignored; every outcome opens the app settings screen.
            fragment.openAppSettings(fragment.requireContext())
        }

        /**
         * The background request's rationale handler: no rationale is shown and the request is not
         * resumed; the app settings screen opens instead.
         */
        override fun invoke(result: PermissionRequest) {
            handlePermissionResult(result)
        }
    }

    // Wrapper class for the job status comparator
    class JobStatusComparator<T> : Comparator<JobListItem> {
        override fun compare(o1: JobListItem, o2: JobListItem): Int {
            // Arguments are swapped, so items sort by jobStatus in descending order; the type
            // parameter T is never used.
            return compareValues(o2.jobStatus, o1.jobStatus)
        }
    }

    // BroadcastReceiver that ignores every broadcast
    class LocationReceiver : BroadcastReceiver() {
        /**
         * Every broadcast is accepted and dropped.
         */
        override fun onReceive(context: Context, intent: Intent) {
            // Empty implementation
        }
    }

    // Wrapper class for the "always allowed" callback
    class ZWAlwaysAllowedCallback(private val fragment: JobListFragmentOET) : () -> Unit {
        override fun invoke() {
            fragment.mixpanel.run {
                // people.set stores Location Access on the analytics user profile, replacing any
                // earlier value such as Never.
                people.set("Location Access", "Always allowed")
            }
            when {
                // Android 7+ (API 24)
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                    // On API 24 to 28 this call goes straight to the settings check; from API 29
                    // it asks for background location first.
                    fragment.requestBackgroundLocation()
                }

                // Android 6 (API 23)
                Build.VERSION.SDK_INT == Build.VERSION_CODES.M -> {
                    fragment.requestBackgroundLocationM23()
                }

                // Android 5 and below
                else -> {
                    // Below API 23 location is already granted, so this goes on to the
                    // location settings check.
                    fragment.requestBackgroundLocationM23()
                }
            }
        }
    }

    // Wrapper class for the permission result handler
    class ZWPermissionResultHandler(private val fragment: JobListFragmentOET) : (PermissionRequest) -> Unit {
        fun handlePermissionResult(result: PermissionRequest) {
            // Same as LocationPermissionResultHandler: the result is ignored and app settings
            // always open.
            fragment.openAppSettings(fragment.requireContext())
        }

        /**
         * The foreground request's rationale handler; the request is not resumed, so no system
         * prompt follows and app settings open instead.
         */
        override fun invoke(result: PermissionRequest) {
            handlePermissionResult(result)
        }
    }

    // Wrapper class for the "never allowed" tracker
    class ZWNeverAllowedTracker(private val fragment: JobListFragmentOET) : (List<String>) -> Unit {
        fun trackNeverAllowed(permissions: List<String>) {
            fragment.mixpanel.run {
                people.set("Location Access", "Never")
            }
        }

        /**
         * The foreground request's never-ask-again handler; it records Never and nothing more,
         * leaving tracking off.
         */
        override fun invoke(permissions: List<String>) {
            trackNeverAllowed(permissions)
        }
    }
}
