/*
 * Lets a driver pick a start and an end place through two autocomplete fields fed by view-model
 * searches, then opens NavigationActivity with the chosen coordinates. Each non-empty edit records
 * which field is active and calls searchJobs. Results arrive through searchResults and refill two
 * shared lists, which setupLocationSuggestions attaches to the active field. A picked suggestion,
 * or the geocoded current address for start, sets that field's coordinates and selection flag, and
 * the route button is enabled only while both flags are true. The route button checks location
 * permissions on Android O and above and then routes, using a fixed coordinate table when the
 * start text is a known terminal name. The same fragment also fills a container with the assigned,
 * empty or pairing layout as pairing states arrive.
 */
package app.joblist

import adapters.LocationAdapter
import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mixpanel.android.mpmetrics.MixpanelAPI
import app.binding.TextChanges
import app.contracts.ActivityHelper
import app.contracts.DriverRepository
import app.contracts.UserManager
import dialog.DialogHelper
import app.interactor.LocationService
import app.tracking.AnalyticsHelper
import app.tracking.ConnectivityHelper
import app.util.disable
import app.util.enable
import app.util.gone
import app.util.inflateView
import app.util.show
import app.viewmodel.CompanyPairingViewModel
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.CompanyPairingEntity
import com.zenlenix.hcs.entity.DriverProfileEntity
import com.zenlenix.hcs.entity.EntitySearchResult
import com.zenlenix.hcs.entity.JobListResponse
import com.zenlenix.hcs.entity.Response
import com.zenlenix.hcs.entity.Result
import com.zenlenix.hcs.entity.Status
import com.zenlenix.hcs.entity.request.LocationBody
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.widget.CompanyPairingView
import com.zenlenix.hcs.view.activity.NavigationActivity
import java.io.IOException
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import permissions.PermissionCallback
import permissions.request.PermissionRequest
import rx.android.schedulers.AndroidSchedulers

/**
 * A [ToolbarFragment] subclass for Navigation.
 */
class NavigationFragment : ToolbarFragment(), CompanyPairingView.PairingEventListener {

    /**
     * Creates the fragment with no arguments; all state is set up later, in onCreate and
     * onViewCreated.
     */
    companion object {
        fun newInstance(): NavigationFragment {
            return NavigationFragment()
        }
    }

    /**
     * Created in onCreate from viewModelFactory. It must exist before onViewCreated, which
     * connects it, refreshes pairing and registers the observers.
     */
    private lateinit var viewModel: CompanyPairingViewModel

    /**
     * Only isReady() is used, to decide whether startNavigation launches the route or asks the
     * driver to turn on location.
     */
    @Inject
    lateinit var networkLocationManager: ActivityHelper

    /**
     * Its cache is cleared each time the pairing layout is shown.
     */
    @Inject
    lateinit var constantDataManager: DriverRepository

    /**
     * Set in onCreate, flushed on pause and destroy, and sent the navigation_view event once the
     * view is created.
     */
    private lateinit var mixpanel: MixpanelAPI


    @Inject
    lateinit var locationService: LocationService


    /**
     * Supplies the stored location that biases searches and seeds the start field, the driver name
     * for welcome texts, and the on-shift flag.
     */
    @Inject
    lateinit var userManager: UserManager

    var ready: Boolean = false
    /**
     * Kept in step with locationTitleList: index i holds the search Result whose freeformAddress
     * is title i, so a clicked position reads its coordinates from here. Both lists are shared by
     * the start and end fields and are refilled on each successful search.
     */
    private lateinit var azureSuggestionList: ArrayList<Result>
    /**
     * Rebuilt on each suggestion update. onSuggestionClicked reads the clicked item from it, so it
     * holds the list most recently attached to either field.
     */
    private lateinit var azureLocationAdapter: LocationAdapter
    private lateinit var locationTitleList: ArrayList<String>
    /**
     * True once a suggestion, or for start the geocoded current address, has set the field's
     * coordinates. The route button is enabled only while both flags are true, and editing a field
     * away from its picked text clears its flag.
     */
    private var startSelected: Boolean = false
    private var endSelected: Boolean = false
    /**
     * Field text as it stood at selection time; text-change handling compares new text against it
     * to decide whether the pick still holds.
     */
    private var startText: String = ""
    private var endText: String = ""
    /**
     * Either "Start" or "End", set by the latest text change. A search result goes to the start
     * field only when this is "Start"; any other value, including the initial empty one, sends it
     * to the end field.
     */
    private var activeField: String = ""
    /**
     * Start and end coordinates from the last pick or the geocoded address. They stay 0.0 until
     * set, and startNavigation passes them on as they are.
     */
    private var endLatitude: Double = 0.0
    private var endLongitude: Double = 0.0
    private var startLatitude: Double = 0.0
    private var startLongitude: Double = 0.0
    /**
     * Fine and coarse location are requested together and checked together before routing on
     * Android O and above.
     */
    private val locationPermissions: Array<String> = arrayOf<String>(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * Created on the first denial, dismissed when permission is granted or routing goes ahead, and
     * dropped in onDestroyView so the next view builds its own.
     */
    private var permissionDialog: Dialog? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Maps a view id to its found view. Null results are looked up again on the next call because
     * getOrPut treats a null value as absent. Found views stay cached until clearViews, which
     * onDestroyView calls so a new view's children are never served from the old one.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * Filled in onViewCreated with fixed coordinates per terminal; its keys are the same strings
     * as terminalNames, so a start name found there always has an entry.
     */
    private val locationsByName: HashMap<String, LocationBody> = hashMapOf()
    /**
     * A start text equal to one of these names, exactly, makes startNavigation read start
     * coordinates from locationsByName instead of the picked ones.
     */
    private val terminalNames: ArrayList<String> = arrayListOf(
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
    /**
     * Field text at the last suggestion update, written for whichever field was updated. When the
     * placeholder row is clicked, the field is set back to it, because picking a row replaces the
     * field text with that row's text.
     */
    private var lastStartQuery: String = ""
    private var lastEndQuery: String = ""

    /**
     * Requests both location permissions with rationale enabled. A grant closes any open
     * permission dialog and starts navigation; a denial shows the dialog that leads to app
     * settings.
     */
    @SuppressLint("MissingPermission")
    private fun requestLocationPermission() {
        val builder = PermissionRequest.Builder(context)
        builder.setPermissions(*locationPermissions)
            .setRationaleEnabled(true).setCallback(object : PermissionCallback {
                override fun onDenied(permission: String) {
                    Log.d("permission__", "Permission was onDenied." )
                    // requireContext throws if the fragment is no longer attached when the
                    // callback arrives.
                    showLocationPermissionDialog(requireContext())
                }

                override fun onGranted() {
                    // The dialog may still be open from an earlier denial, so it is closed before
                    // routing.
                    if (permissionDialog != null) {
                        if (permissionDialog!!.isShowing) {
                            permissionDialog!!.dismiss()
                        }
                    }
                    startNavigation()
                }
            }).build().request()
    }


    /**
     * Called from the route button and from a permission grant. When the location helper is not
     * ready, no activity starts and the location settings dialog is shown instead.
     */
    private fun startNavigation() {
        if (networkLocationManager.isReady()) {
            val startName = (findView(ViewIds.autoCompleteStartValue) as AutoCompleteTextView).text.toString()
            val endName = (findView(ViewIds.autoCompleteEndValue) as AutoCompleteTextView).text.toString()
            // Only the start field decides this branch: a start name that matches a terminal
            // exactly (case and punctuation included) sends start coordinates from locationsByName,
            // and end coordinates from there too when the end name is a key, else the picked ones.
            if(terminalNames.contains(startName)) {
                // Example: start "JURONG PORT" with end "ACW" takes both pairs from the table;
                // start "JURONG PORT" with a picked street address as end takes the end pair from
                // endLatitude and endLongitude.
                val startLat = locationsByName[startName]?.latitude
                val startLng = locationsByName[startName]?.longitude
                val endLat = locationsByName[endName]?.latitude ?: endLatitude
                val endLng = locationsByName[endName]?.longitude ?: endLongitude
                val intent = NavigationActivity.newIntent(
                    requireContext(),
                    startName,
                    startLat!!,
                    startLng!!,
                    endLat!!,
                    endLng!!,
                    "Navigation"
                )
                startActivity(intent)
            }else{
                // Any other start text sends the coordinates stored by the last pick or by
                // geocoding, with the start name read from the field again.
                val intent = NavigationActivity.newIntent(
                    requireContext(),
                    (findView(ViewIds.autoCompleteStartValue) as AutoCompleteTextView).text.toString(),
                    startLatitude,
                    startLongitude,
                    endLatitude,
                    endLongitude,
                    "Navigation"
                )
                startActivity(intent)
            }

        } else {
            showLocationServiceDialog(requireContext())
        }
    }



    /**
     * Called on the UI thread for whichever field activeField names. Attaches a fresh
     * LocationAdapter over the shared title list and wires item clicks. With no titles and no
     * popup showing, the shared list itself is turned into a single placeholder row.
     */
    private fun setupLocationSuggestions(
        azureSuggestionList: ArrayList<Result>,
        autoCompleteTextView: AutoCompleteTextView,
        locationTitleList: ArrayList<String>
    ) {
        // Set the drop-down list to appear after 1 character is typed
        autoCompleteTextView.threshold = 1
        // Add auto complete functionality to the receiver edit text
        try {
            // With an empty title list no adapter is built here; the placeholder block below
            // covers that case.
            if (locationTitleList.size == 0 || locationTitleList.isEmpty()) {
            } else {
                azureLocationAdapter =
                    LocationAdapter(
                        requireContext(),
                        R.layout.location_row,
                        locationTitleList
                    )
                // The adapter receives the full results alongside the titles, so each row can draw
                // on more than the address string.
                azureLocationAdapter.updateLocations(azureSuggestionList, userManager)
                // Update the default auto complete to allow suggestions fetched from a list and from a service
                autoCompleteTextView.setAdapter(azureLocationAdapter)
            }
            // Example: a search returning zero results leaves locationTitleList empty, so it gets
            // the single entry "No Result Found", which onSuggestionClicked tests at index 0.
            // Because the placeholder goes into the shared list, the next successful search clears
            // it again.
            if (autoCompleteTextView.isPopupShowing == false && locationTitleList.size == 0) {
                locationTitleList.clear()
                locationTitleList.add("No Result Found")

                azureLocationAdapter = LocationAdapter(
                    requireContext(),
                    R.layout.location_row,
                    locationTitleList
                )
                autoCompleteTextView.setAdapter(azureLocationAdapter)
            }
            // Update the default auto complete to alert the adapter of data change
            azureLocationAdapter.notifyDataSetChanged()
            azureLocationAdapter.notifyDataSetInvalidated()
            // Handle address and location selection
            lastStartQuery = autoCompleteTextView.text.toString()
            // The listener captures the shared list instances, so later refills are what it reads
            // when a row is clicked.
            autoCompleteTextView.setOnItemClickListener { adapterView, itemView, position, rowId ->
                onSuggestionClicked(
                    locationTitleList,
                    autoCompleteTextView,
                    azureSuggestionList,
                    adapterView,
                    itemView,
                    position,
                    rowId
                )
            }
        } catch (ex: IllegalStateException) {
            // An IllegalStateException, for example from requireContext on a detached fragment, is
            // printed and the rest of the update is abandoned.
            ex.printStackTrace()
        }
    }

    /**
     * position indexes both the adapter and azureSuggestionList, which works because
     * handleJobListResponse fills both in the same order. A real row stores its coordinates and
     * text for the clicked field and re-evaluates the route button; the placeholder row only
     * restores the typed text.
     */
    private fun onSuggestionClicked(
        locationTitleList: ArrayList<String>,
        autoCompleteTextView: AutoCompleteTextView,
        azureSuggestionList: ArrayList<Result>,
        adapterView: AdapterView<*>?,
        itemView: View?,
        position: Int,
        rowId: Long
    ) {
        // Only index 0 is checked, since the placeholder is the sole entry whenever it is present.
        if (locationTitleList[0] != "No Result Found") {
            // Fields are told apart by comparing ids with the start field; any other field is
            // treated as the end field.
            if (autoCompleteTextView.id ==
                (findView(ViewIds.autoCompleteStartValue) as AutoCompleteTextView).id
            ) {
                startSelected = true
                // A "null" adapter item is replaced by the result's full address
                if (azureLocationAdapter.getItem(position) == "null") {
                    autoCompleteTextView.setText(azureSuggestionList[position].address.freeformAddress)
                }
                startLatitude = azureSuggestionList[position].position.lat
                startLongitude = azureSuggestionList[position].position.lon
                startText = autoCompleteTextView.text.toString()
                // Example: picking start first leaves the button disabled, and the later end pick
                // enables it.
                if (startSelected && endSelected) {
                    enable(findView(ViewIds.btnRoute) as Button)
                } else {
                    disable(findView(ViewIds.btnRoute) as Button)
                }
            } else {
                endSelected = true
                endLatitude = azureSuggestionList[position].position.lat
                endLongitude = azureSuggestionList[position].position.lon
                // A "null" adapter item is replaced by the result's full address
                if (azureLocationAdapter.getItem(position) == "null") {
                    autoCompleteTextView.setText(azureSuggestionList[position].address.freeformAddress)
                }
                endText = autoCompleteTextView.text.toString()
                if (startSelected && endSelected) {
                    enable(findView(ViewIds.btnRoute) as Button)
                } else {
                    disable(findView(ViewIds.btnRoute) as Button)

                }
            }
        } else {
            // The field text set by the row click is replaced by the text saved at the last
            // update, and the saved text is cleared.
            autoCompleteTextView.setText(lastStartQuery)
            lastStartQuery = ""
        }
    }

    /**
     * A null flag is handled as disabled, because only a value equal to true counts as enabled.
     */
    private fun observeLocationEnabled() {
        viewModel.flagState
            .observe(
                viewLifecycleOwner,
                Observer {
                    handleLocationEnabled(it == true)
                }
            )
    }

    private fun handleLocationEnabled(enabled: Boolean) {
        if (enabled) {
            onLocationEnabled()
        } else {
            onLocationDisabled()
        }
    }

    /** Location is back: the route button returns once both places are picked. */
    private fun onLocationEnabled() {
        if (startSelected && endSelected) enable(findView(ViewIds.btnRoute) as Button)
    }

    /** Location is off: no route can start, and the driver is offered the location settings. */
    private fun onLocationDisabled() {
        disable(findView(ViewIds.btnRoute) as Button)
        showLocationServiceDialog(requireContext())
    }

    /**
     * Each pairing state emitted for the current view is passed on to the pairing handler.
     */
    private fun observeDriverProfile() {
        viewModel.pairingState.observe(
            viewLifecycleOwner,
            Observer {
                handleDriverProfileResponse(it!!)
            }
        )
    }

    /**
     * SUCCESS shows the assigned layout, EMPTY shows the welcome layout with the driver's name,
     * UNPAIRED shows the pairing card for the pair data, and ERROR changes no view. Each of these
     * four calls connect again first; any other status does nothing.
     */
    private fun handleDriverProfileResponse(response: Response) {
        when (response.status) {
            Status.SUCCESS -> {
                viewModel.connect()
                showAssignedDriver(response.data!!)
            }

            Status.EMPTY -> {
                viewModel.connect()
                showNoAssignedContainer(null)
            }

            Status.ERROR -> {
                viewModel.connect()
            }

            Status.UNPAIRED -> {
                viewModel.connect()
                showPairingState(response.pairData)
            }

            else -> {
            }
        }
    }

    /**
     * Search results for either field arrive here, and activeField at arrival time decides which
     * field shows them.
     */
    private fun observeJobList() {

        viewModel.searchResults.observe(
            viewLifecycleOwner,
            Observer<JobListResponse<EntitySearchResult>?> {
                handleJobListResponse(it!!)
            }
        )
    }

    /**
     * On success both shared lists are cleared and refilled in step, one title per result.
     * Example: three results give three titles and three Results, shown in the start field if the
     * latest edit was there.
     */
    private fun handleJobListResponse(response: JobListResponse<EntitySearchResult>) {
        when (response.status) {
            Status.SUCCESS -> {
                locationTitleList.clear()
                azureSuggestionList.clear()
                val entity = response.data as EntitySearchResult?
                val loactions = entity?.results
                loactions?.forEach { result ->
                    locationTitleList.add(result.address.freeformAddress)
                    azureSuggestionList.add(result)
                }
                if (activeField == "Start")
                    requireActivity().runOnUiThread { updateStartSuggestions() }
                else
                    requireActivity().runOnUiThread { updateEndSuggestions() }
            }

            Status.ERROR -> {
                // Errors are only logged; the suggestion lists keep their previous contents.
                Log.e("e in err", "in the success" + response.error)
            }

            else -> {
            }
        }
    }

    private fun updateStartSuggestions() {
        val autoCompleteTextView = findView(ViewIds.autoCompleteStartValue) as AutoCompleteTextView
        setupLocationSuggestions(azureSuggestionList, autoCompleteTextView, locationTitleList)
    }

    private fun updateEndSuggestions() {
        val autoCompleteTextView = findView(ViewIds.autoCompleteEndValue) as AutoCompleteTextView
        setupLocationSuggestions(azureSuggestionList, autoCompleteTextView, locationTitleList)
    }

    /**
     * All three observers are tied to viewLifecycleOwner, so this must run after the view exists;
     * onViewCreated calls it once per view.
     */
    private fun observeViewModel() {
        observeLocationEnabled()
        observeJobList()

        observeDriverProfile()
    }

    private fun ignoreStartError(error: Throwable) {
    }

    /**
     * Runs for each non-empty change in the start field, including text set by code. It starts a
     * search biased by the driver's stored location and limited to the country code "SG", then
     * decides whether the current pick still holds.
     */
    private fun onStartTextChanged(text: CharSequence) {
        activeField = "Start"
        viewModel.searchJobs(
            text.toString(),
            userManager.locationBody.latitude,
            userManager.locationBody.longitude,
            "SG"
        )
        // Example: with startText "12 Main St" and startSelected true, a change to "12 Main S"
        // clears startSelected, and a further change then disables the route button. Text equal to
        // startText keeps the current state.
        if (startSelected || startText == text.toString()) {
            if (startSelected && startText != text.toString()) {
                startSelected = false
            }
        } else {
            startSelected = false
            disable(findView(ViewIds.btnRoute) as Button)

        }
    }

    /**
     * Empty text is filtered out upstream, so clearing a field sends no search and leaves its
     * selection flag as it was.
     */
    private fun isNonEmptyStart(text: CharSequence): Boolean {
        return text.isNotEmpty()
    }

    private fun isNonEmptyEnd(text: CharSequence): Boolean {
        return text.isNotEmpty()
    }

    private fun ignoreEndError(error: Throwable) {
    }

    /**
     * Follows the same rules as the start field, applied to endSelected and endText.
     */
    private fun onEndTextChanged(text: CharSequence) {
        activeField = "End"
        viewModel.searchJobs(
            text.toString(),
            userManager.locationBody.latitude,
            userManager.locationBody.longitude,
            "SG"
        )
        if (endSelected || endText == text.toString()) {
            if (endSelected && endText != text.toString()) {
                endSelected = false
            }
        } else {
            endSelected = false
            disable(findView(ViewIds.btnRoute) as Button)
        }
    }

    /**
     * On Android O and above, routing waits until both location permissions are held; below O it
     * goes straight to startNavigation.
     */
    private fun onRouteButtonClick(view: View) {
        // Check SDK version equal to or greater than Oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Check location permission has granted or not
            if (!ConnectivityHelper.hasPermissions(
                    requireContext(),
                    locationPermissions
                )
            ) {
                requestLocationPermission()
            } else {
                if (permissionDialog != null) {
                    if (permissionDialog!!.isShowing) {
                        permissionDialog!!.dismiss()
                    }
                }

                startNavigation()
            }
        } else {
            startNavigation()
        }
    }

    /**
     * The positive button opens the system location settings. The dialog is not stored, so each
     * call shows a new one.
     */
    private fun showLocationServiceDialog(context: Context) {
        DialogHelper.showAlertDialog(
            context,
            resources.getString(R.string.location_title),
            resources.getString(R.string.location_nav_checking),
            resources.getString(R.string.enable),
            {
                openLocationSettings(it)
            }
        )
    }

    private fun openLocationSettings(view: View) {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * Its button opens this app's details page in system settings, where the driver can grant
     * location by hand.
     */
    private fun showLocationPermissionDialog(context: Context) {
       Log.d("showLocationPer","showLocationPermissionDialog")
        // The dialog is built once per view and reused, so repeated denials show the same dialog
        // instead of stacking new ones.
        if (permissionDialog == null) {
            permissionDialog = DialogHelper.createAlertDialog(
                context,
                resources.getString(R.string.location_title),
                resources.getString(R.string.location_question_checking),
                resources.getString(R.string.allow),
                {
                    openAppSettings(context, it)
                }
            )
        }
        if (permissionDialog != null) {
            if (!permissionDialog!!.isShowing) {
                Log.d("showDialog", "permission it is not showing")
                permissionDialog?.show()
            }
        }
    }

    /**
     * A package URI for this app makes the settings screen open on this app's own details page.
     */
    private fun openAppSettings(context: Context, view: View) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        context.startActivity(intent)
    }

    /**
     * Only asks the inherited listener, if one is set, to hide progress.
     */
    private fun onPairNowClick(view: View) {
        listener?.hideProgress()
    }

    /**
     * Swaps the assigned container out for the empty one, rebuilt from scratch each time so
     * repeated calls never stack views, and marks the driver off shift. With null data the welcome
     * text is filled with the driver's full name; with data the layout stays as inflated.
     */
    fun showNoAssignedContainer(data: DriverProfileEntity?) {
        show((findView(ViewIds.llNoAssignedContainer) as LinearLayout))
        gone(findView(ViewIds.llAssignedContainer) as LinearLayout)
        (findView(ViewIds.llNoAssignedContainer) as LinearLayout).removeAllViews()
        val inflatedView = (findView(ViewIds.llNoAssignedContainer) as LinearLayout).inflateView(
            R.layout.item_empty_vehicle,
            false
        )
        data?.let {
        } ?: run {
            val tvCheckFor = inflatedView.findViewById<TextView>(ViewIds.tvCheckFor)
            tvCheckFor.text = getString(R.string.welcome_vehicle, userManager.driverProfile?.fullName)
        }
        (findView(ViewIds.llNoAssignedContainer) as LinearLayout).addView(inflatedView)
        userManager.setOnShiftFlag(false)
    }

    /**
     * Shows the assigned container and hides the empty one, leaving the contents of both as they
     * are.
     */
    fun showAssignedDriver(data: DriverProfileEntity) {
        gone(findView(ViewIds.llNoAssignedContainer) as LinearLayout)
        show(findView(ViewIds.llAssignedContainer) as LinearLayout)

    }


    /**
     * All view access goes through this cache, and callers cast the result to the widget type they
     * expect.
     */
    fun findView(id: Int): View? = viewCache.getOrPut(id) { view?.findViewById(id) }

    /**
     * Rebuilds the empty container with the pairing layout and binds the pairing widget to
     * eventData, with this fragment as its listener. With pair data the welcome text and icon are
     * hidden; without it the text greets the driver by full name. The driver repository cache is
     * cleared on every call.
     */
    fun showPairingState(eventData: CompanyPairingEntity?) {
        show((findView(ViewIds.llNoAssignedContainer) as LinearLayout))
        gone(findView(ViewIds.llAssignedContainer) as LinearLayout)
        (findView(ViewIds.llNoAssignedContainer) as LinearLayout).removeAllViews()
        val inflatedView = (findView(ViewIds.llNoAssignedContainer) as LinearLayout).inflateView(
            R.layout.include_none_pairing_job_list,
            false
        )
        eventData?.let {
            val tvCheckFor = inflatedView.findViewById<TextView>(ViewIds.tvWelcomeText)
            gone(tvCheckFor)
            val ivWarning = inflatedView.findViewById<ImageView>(ViewIds.ivWelcome)
            gone(ivWarning)
        } ?: run {
            val tvCheckFor = inflatedView.findViewById<TextView>(ViewIds.tvWelcomeText)
            tvCheckFor.text =
                getString(
                    R.string.job_list_welcome_username,
                    userManager.driverProfile?.fullName
                )
        }
        inflatedView.findViewById<Button>(ViewIds.btnPairNow).setOnClickListener {
            onPairNowClick(
                it
            )
        }
        inflatedView.findViewById<CompanyPairingView>(ViewIds.companyPairingView).eventListener = this
        inflatedView.findViewById<CompanyPairingView>(ViewIds.companyPairingView).bind(eventData)
        (findView(ViewIds.llNoAssignedContainer) as LinearLayout).addView(inflatedView)
        constantDataManager.clearCache()
    }

    override fun onUnpairConfirmed() {
    }

    /**
     * Rejecting a pairing request unpairs the company through the view-model.
     */
    override fun onRejectConfirmed() {
        viewModel.unpairCompany()
    }

    /**
     * companyName is not passed on; the view-model loads the company details by itself.
     */
    override fun onApproveRequested(companyName: String) {
        viewModel.loadCompanyDetails()
    }

    /**
     * Builds the view-model and the empty shared suggestion lists before any view exists;
     * viewModelFactory must already be injected here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this, viewModelFactory)[CompanyPairingViewModel::class.java]
        locationTitleList = arrayListOf()
        azureSuggestionList = arrayListOf()
        mixpanel = AnalyticsHelper.getMixpanel(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Keeps this instance, with its view-model, selections and coordinates, across
        // configuration changes, so only the view is rebuilt. A null container gives a null view.
        retainInstance = true
        return container?.inflateView(R.layout.fragment_navigation)
    }

    /**
     * Clears the cached view lookups; called when the view is destroyed.
     */
    override fun clearViews() {
        viewCache.clear()
    }

    /**
     * Runs once per fragment instance, after the view is gone, so the view-model connection and
     * analytics outlive view rebuilds.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.disconnect2()
        mixpanel.flush()
    }

    /**
     * Clearing cached views and the dialog here keeps the next view from reusing widgets or a
     * dialog built for the old one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
        permissionDialog?.dismiss()
        permissionDialog = null
    }

    /**
     * Flushing on each pause sends queued events even if the fragment is never destroyed.
     */
    override fun onPause() {
        super.onPause()
        mixpanel.flush()
    }

    /**
     * Sets up the view: it connects the view-model, fills the terminal table, subscribes both
     * fields, pre-fills start from the stored location, registers observers and the route button,
     * then logs the view event. The text subscriptions exist before the geocoded text is set, so
     * that text also runs through onStartTextChanged.
     */
    @SuppressLint("ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ready = true
        setTitle(R.string.action_navigation)
        // These requests go out before the observers exist; LiveData hands the latest value to an
        // observer when it registers, so a state that arrives early still reaches the pairing
        // handler.
        viewModel.connect()
        viewModel.refreshPairing()

        //Hardcoded Locations of Terminals.
        locationsByName["ACW"] = LocationBody(103.73148, 1.306182, 0.0)
        locationsByName["ALLIED 2"] = LocationBody(103.692598, 1.311497, 0.0)
        locationsByName["ALLIED 3"] = LocationBody(103.732967, 1.30865, 0.0)
        locationsByName["ALLIED 5"] = LocationBody(103.734824, 1.317386, 0.0)
        locationsByName["ALLIED 6"] = LocationBody(103.679366, 1.262607, 0.0)
        locationsByName["BSL CONTAINERS"] = LocationBody(103.669815, 1.308053, 0.0)
        locationsByName["BT PSA"] = LocationBody(103.833562, 1.261086, 0.0)
        locationsByName["CHUAN LI"] = LocationBody(103.696089, 1.309612, 0.0)
        locationsByName["CONTAINER CONNECTIONS"] = LocationBody(103.632328, 1.290440, 0.0)
        locationsByName["CONTAINER CONNECTIONS (TANKER DEPOT)"] =
            LocationBody(103.6319907, 1.2901337, 0.0)
        locationsByName["ENG KONG 11"] = LocationBody(103.6449, 1.320974, 0.0)
        locationsByName["ENG KONG 11 - TANKER DEPOT"] = LocationBody(103.644221, 1.321909, 0.0)
        locationsByName["ENG KONG 13"] = LocationBody(103.643625, 1.320065, 0.0)
        locationsByName["ENG KONG PIONEER"] = LocationBody(103.658049, 1.305781, 0.0)
        locationsByName["ENG KONG TUAS SOUTH"] = LocationBody(103.624212, 1.296344, 0.0)
        locationsByName["GREEN EARTH TANK HUB"] = LocationBody(103.6294246, 1.3085578, 0.0)
        locationsByName["HLA (BENOI)"] = LocationBody(103.692102, 1.316672, 0.0)
        locationsByName["HLA (GUL)"] = LocationBody(103.671169, 1.310703, 0.0)
        locationsByName["ITS"] = LocationBody(103.677583, 1.319599, 0.0)
        locationsByName["KT/TPT PSA"] = LocationBody(103.847466, 1.311106, 0.0)
        locationsByName["LIKOK"] = LocationBody(103.6773149, 1.268966, 0.0)
        locationsByName["OCT/CWT PENJURU"] = LocationBody(103.730447, 1.304008, 0.0)
        locationsByName["OCT/CWT PIONEER"] = LocationBody(103.660940, 1.303681, 0.0)
        locationsByName["OCT/CWT TUAS"] = LocationBody(103.628270, 1.309151, 0.0)
        locationsByName["PACIFIC TRANS / SANKYO / YANG KEE"] = LocationBody(103.623536, 1.280676, 0.0)
        locationsByName["PIONEER YARD"] = LocationBody(103.715553, 1.312808, 0.0)
        locationsByName["PPT PSA"] = LocationBody(103.770583, 1.275426, 0.0)
        locationsByName["SEASHORE YARD 1 / BENOI"] = LocationBody(103.681413, 1.318894, 0.0)
        locationsByName["SEASHORE YARD 3 / PIONEER"] = LocationBody(103.662607, 1.302391, 0.0)
        locationsByName["SKY DEPOT"] = LocationBody(103.697275, 1.312204, 0.0)
        locationsByName["STOLT CONTAINER TERMINAL"] = LocationBody(103.716545, 1.273663, 0.0)
        locationsByName["TONG CONTAINER"] = LocationBody(103.656471, 1.303469, 0.0)
        locationsByName["WING SENG"] = LocationBody(103.632159, 1.291481, 0.0)
        locationsByName["BRANI TERMINAL"] = LocationBody(103.824644, 1.259711, 0.0)
        locationsByName["J5 (PSA)"] = LocationBody(103.768802, 1.275747, 0.0)
        locationsByName["JURONG PORT"] = LocationBody(103.717646, 1.309429, 0.0)
        locationsByName["MARINA SOUTH WHARVES"] = LocationBody(103.860371, 1.266961, 0.0)
        locationsByName["PASIR PANJANG TERMINAL GATE 3"] = LocationBody(103.790555, 1.274866, 0.0)
        locationsByName["PASIR PANJANG TERMINAL GATE 4"] = LocationBody(103.776826, 1.283019, 0.0)
        locationsByName["PENJURU LIGHTER TERMINAL"] = LocationBody(103.729703, 1.302812, 0.0)
        locationsByName["SEMBAWANG PORT"] = LocationBody(103.829441, 1.465196, 0.0)
        locationsByName["SEMBAWANG WHARVES"] = LocationBody(103.832167, 1.462243, 0.0)



        // Each non-empty start edit triggers a search, and handling runs on the main thread
        // because it touches views and flags.
        TextChanges.create((findView(ViewIds.autoCompleteStartValue) as AutoCompleteTextView))
            .filter { text ->
                isNonEmptyStart(text)
            }
            .doOnError { error ->
                ignoreStartError(error)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { text ->
                onStartTextChanged(text = text)
            }

        // Same pipeline as the start field, feeding onEndTextChanged.
        TextChanges.create((findView(ViewIds.autoCompleteEndValue) as AutoCompleteTextView))
            .filter { text ->
                isNonEmptyEnd(text)
            }
            .doOnError { error ->
                ignoreEndError(error)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { text ->
                onEndTextChanged(text = text)
            }

        // Auto populate location for start
        val geoCoder = Geocoder(requireActivity(), Locale.getDefault())
        // Stays null when the stored location is missing or the geocoder throws, leaving the start
        // field empty for the driver to fill.
        var addresses: List<Address>? = null
        if (userManager.locationBody.latitude != null && userManager.locationBody.longitude != null) {
            try {
                // At most one result is requested, so the loop below runs at most once.
                addresses = geoCoder.getFromLocation(
                    userManager.locationBody.latitude!!,
                    userManager.locationBody.longitude!!,
                    1
                )
            } catch (io_exception: IOException) {
            } catch (illegal_exception: IllegalArgumentException) {
            }
        }
        if (addresses != null && addresses.isNotEmpty()) {
            // The first address line becomes the start text and its coordinates the start pick,
            // marked as selected so only an end pick is needed to enable routing.
            for (address in addresses) {
                (findView(ViewIds.autoCompleteStartValue) as AutoCompleteTextView).setText(
                    address.getAddressLine(0).toString()
                )
                startSelected = true
                startLatitude = address.latitude
                startLongitude = address.longitude
                startText = address.getAddressLine(0).toString()

            }
        }

        // Registered after pre-filling, so any results these observers deliver work on the start
        // state set above.
        observeViewModel()
        (findView(ViewIds.btnRoute) as Button).setOnClickListener {
            onRouteButtonClick(it)
        }
        AnalyticsHelper.trackEvent(mixpanel, "navigation_view")

    }
}
