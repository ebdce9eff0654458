/*
 * Shows the driver's vehicle in a single container that is cleared and refilled for each state.
 * The states are vehicle details, no vehicle assigned, unpaired with pairing controls, and no
 * internet. Each resume checks connectivity. When online it connects the view model, refreshes it
 * and observes its pairing result; otherwise it shows the offline layout. handleResponse maps the
 * result's status to one of the layouts and then hides loading. A local broadcast receiver,
 * registered for the life of the view, swaps in the offline layout when connectivity is lost.
 * Analytics events go to Mixpanel, which is flushed on pause and on destroy.
 */
package app.joblist

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.contracts.DriverRepository
import app.contracts.UserManager
import app.tracking.AnalyticsHelper
import app.contracts.NetworkHelper
import com.mixpanel.android.mpmetrics.MixpanelAPI
import app.util.gone
import app.util.inflateView
import app.viewmodel.PairingViewModel
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.CompanyPairingEntity
import com.zenlenix.hcs.entity.DriverProfileEntity
import com.zenlenix.hcs.entity.Response
import com.zenlenix.hcs.entity.Status
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.service.NetworkChangeReceiver
import com.zenlenix.hcs.ui.widget.CompanyPairingView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class VehicleFragment : ToolbarFragment(), CompanyPairingView.PairingEventListener {

    companion object Factory {
        fun newInstance() = VehicleFragment()
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var constantDataManager: DriverRepository
    @Inject
    lateinit var userManager: UserManager

    private lateinit var viewModel: PairingViewModel
    private lateinit var mixpanel: MixpanelAPI
    var created = false

    /**
     * The English locale keeps the short month name the same whatever the device language. The
     * output is a two-digit day, the short month and a four-digit year.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        created = true
        // The view model is scoped to this fragment, so it outlives view recreation but not the
        // fragment.
        viewModel = ViewModelProvider(this, viewModelFactory).get(PairingViewModel::class.java)
        mixpanel = AnalyticsHelper.getMixpanel(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return container?.inflateView(R.layout.fragment_vehicle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered on every view creation and unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(networkReceiver, IntentFilter("net"))
        AnalyticsHelper.trackEvent(mixpanel, "vehicle_view")
        setTitle(R.string.action_vehicle)
    }

    override fun onResume() {
        super.onResume()
        // The data reloads on every resume while online, not just the first one.
        if (NetworkChangeReceiver.isConnected()) {
            showLoading()
            refreshVehicleData()
        } else {
            hideLoading()
            showNoInternetState()
        }
    }

    override fun onPause() {
        super.onPause()
        mixpanel.flush()
    }

    override fun onDestroy() {
        super.onDestroy()
        mixpanel.flush()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated. disconnectServices undoes the
        // connectServices calls made by refreshVehicleData and handleResponse.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(networkReceiver)
        viewModel.disconnectServices()
    }

    override fun onUnpairConfirmed() {
        // Do nothing here
    }

    override fun onRejectConfirmed() {
        // Rejecting unpairs, while the unpair confirmation above is ignored.
        viewModel.unpair()
    }

    override fun onApproveRequested(companyName: String) {
        // The company name is not used; approval only reloads the paired company.
        viewModel.loadPairedCompany()
    }

    /**
     * Reacts only to loss of connectivity. Regaining it does not reload, so the user must press
     * retry.
     */
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleConnectivity()
        }

        private fun handleConnectivity() {
            if (!NetworkChangeReceiver.isConnected()) {
                showNoInternetState()
            }
        }
    }

    private val title: String = "Vehicle"

    fun showErrorState() {
    }

    fun showNoInternetState() {
        // Guards against a broadcast arriving when the fragment is not attached or has no view,
        // because requireView() would throw then.
        if (isAdded && view != null) {
            // Every state method empties the container before adding its own layout, so exactly
            // one state layout is shown at a time.
            requireView().findViewById<LinearLayout>(ViewIds.llVehicleContainer).removeAllViews()
            val refreshLayout = requireView().findViewById<LinearLayout>(ViewIds.llVehicleContainer).inflateView(R.layout.include_no_internet_connection, false)
            refreshLayout.findViewById<Button>(ViewIds.btnRetry).setOnClickListener {
                // The retry tap does nothing while NetworkHelper reports offline, and the offline
                // layout stays.
                if (NetworkHelper.isOnline(requireContext())) {
                    showLoading()
                    refreshVehicleData()
                }
            }
            requireView().findViewById<LinearLayout>(ViewIds.llVehicleContainer).addView(refreshLayout)
        }
    }

    fun showUnpairedState(entity: CompanyPairingEntity?) {
        // clear first
        requireView().findViewById<LinearLayout>(ViewIds.llVehicleContainer).removeAllViews()
        val emptyVehicleLayout: View = requireView().findViewById<LinearLayout>(ViewIds.llVehicleContainer).inflateView(R.layout.include_none_pairing_job_list, false)
        // With no pairing entity, the driver's full name is greeted. With one, the welcome text
        // and image are hidden, leaving the pairing view bound to the entity.
        if (entity == null) {
            emptyVehicleLayout.findViewById<TextView>(ViewIds.tvWelcomeText).text = getString(R.string.job_list_welcome_username, userManager.getDriverProfile()?.fullName)
        } else {
            emptyVehicleLayout.findViewById<TextView>(ViewIds.tvWelcomeText).gone()
            emptyVehicleLayout.findViewById<ImageView>(ViewIds.ivWelcome).gone()
        }
        emptyVehicleLayout.findViewById<Button>(ViewIds.btnPair).setOnClickListener {
            getListener()?.hideProgress()
        }
        // The fragment becomes the pairing view's listener, which routes reject and approve back
        // to the view model.
        emptyVehicleLayout.findViewById<CompanyPairingView>(ViewIds.companyPairingView).apply {
            eventListener = this@VehicleFragment
        }.bind(entity)
        requireView().findViewById<LinearLayout>(ViewIds.llVehicleContainer).addView(emptyVehicleLayout)
        // The repository cache is cleared whenever the unpaired state is shown.
        constantDataManager.clearCache()
    }

    /**
     * Keeps the text before start and replaces everything from start to the end with a newline and
     * the uppercased value, which is then set bold. RelativeSizeSpan(1f) leaves the size
     * unchanged. With a null value the text is returned as is. For example, start 11 on a
     * 20-character header rewrites characters 11 to 19. A start beyond the header's length makes
     * replace throw.
     */
    private fun buildLabelSpan(start: Int, s: String, value: String?): Spannable {
        val builder = SpannableStringBuilder(s)
        value?.let {
            builder.replace(start, builder.length, "\n${value.uppercase()}")
            builder.setSpan(RelativeSizeSpan(1f), start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }


    private fun refreshVehicleData() {
        viewModel.connectServices()
        viewModel.refresh()
        // The observer is bound to the view lifecycle, so results stop arriving once the view is
        // destroyed.
        observeResponse()
    }

    fun observeResponse() {
        viewModel.pairingResult.observe(viewLifecycleOwner) { response ->
            handleResponse(response!!)
        }
    }

    fun handleResponse(response: Response) {
        // Each handled status reconnects the services before drawing. Any other status leaves the
        // container as it is. Loading is hidden after every status.
        when (response.status) {
            Status.SUCCESS -> {
                viewModel.connectServices()
                // A success response must carry non-null data.
                showVehicleDetails(response.data!!)
            }
            Status.EMPTY -> {
                viewModel.connectServices()
                // Passing null makes the empty layout show the no-vehicle-assigned message.
                showEmptyVehicleState(null)
            }
            Status.ERROR -> {
                viewModel.connectServices()
                showErrorState()
            }
            Status.UNPAIRED -> {
                viewModel.connectServices()
                showUnpairedState(response.pairData)
            }
            else -> {
                // Do nothing here
            }
        }
        hideLoading()
    }

    fun showVehicleDetails(data: DriverProfileEntity) {
        // clear first
        requireView().findViewById<LinearLayout>(ViewIds.llVehicleContainer).removeAllViews()
        val vehicleDetailLayout: View = requireView().findViewById<LinearLayout>(ViewIds.llVehicleContainer).inflateView(R.layout.item_vehicle_detail, false)

        // The pattern has no zone and no locale, so the value is parsed in the device's default
        // zone. A missing value or one that does not match gives null.
        val assignedDate: Date? = data.primeMoverDateAssigned?.let {
            try {
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(it)
            } catch (e: ParseException) {
                null
            }
        }
        // A null or blank model becomes an empty string, so it takes the plain branch below.
        val vehicleModel: String? = if (data.primeMoverModel?.isNotBlank() == true) data.primeMoverModel else ""

        // Vehicle no
        if (data.primeMoverNo?.isNotEmpty() == true) {
            val vehicleNoHeader = getString(R.string.vehicle_no, data.primeMoverNo)
            // Fixed offsets 11, 14, 20 and 13 mark where each formatted header is cut, and the
            // value is rewritten after that point.
            vehicleDetailLayout.findViewById<TextView>(ViewIds.tvVehicleNo).text = buildLabelSpan(11, vehicleNoHeader, data.primeMoverNo)
        } else {
            vehicleDetailLayout.findViewById<TextView>(ViewIds.tvVehicleNo).text = getString(R.string.vehicle_no, "")
        }

        // Vehicle model
        if (vehicleModel?.isNotEmpty() == true) {
            val vehicleModelHeader = getString(R.string.vehicle_model, vehicleModel)
            vehicleDetailLayout.findViewById<TextView>(ViewIds.tvVehicleModel).text = buildLabelSpan(14, vehicleModelHeader, vehicleModel)
        } else {
            vehicleDetailLayout.findViewById<TextView>(ViewIds.tvVehicleModel).text = getString(R.string.vehicle_model, "")
        }

        // Vehicle payload
        if (data.primeMoverPayload?.isNotEmpty() == true) {
            val vehiclePayloadHeader = getString(R.string.vehicle_payload, data.primeMoverPayload)
            vehicleDetailLayout.findViewById<TextView>(ViewIds.tvVehiclePayload).text = buildLabelSpan(20, vehiclePayloadHeader, data.primeMoverPayload)
        } else {
            vehicleDetailLayout.findViewById<TextView>(ViewIds.tvVehiclePayload).text = getString(R.string.vehicle_payload, "")
        }

        // Vehicle assigned date
        if (assignedDate != null) {
            // The date is formatted once for the header and again for the span, with the same
            // result each time.
            val assignedDateHeader = getString(R.string.vehicle_assigned_date, dateFormat.format(assignedDate))
            vehicleDetailLayout.findViewById<TextView>(ViewIds.tvAssignedDate).text = buildLabelSpan(13, assignedDateHeader, dateFormat.format(assignedDate))
        } else {
            vehicleDetailLayout.findViewById<TextView>(ViewIds.tvAssignedDate).text = getString(R.string.vehicle_assigned_date, "")
        }
        requireView().findViewById<LinearLayout>(ViewIds.llVehicleContainer).addView(vehicleDetailLayout)
    }

    fun showEmptyVehicleState(entity: DriverProfileEntity?) {
        // clear first
        requireView().findViewById<LinearLayout>(ViewIds.llVehicleContainer).removeAllViews()
        val emptyVehicleLayout: View = requireView().findViewById<LinearLayout>(ViewIds.llVehicleContainer).inflateView(R.layout.item_empty_vehicle, false)
        // A non-null entity keeps the layout's own text.
        if (entity == null) {
            with(emptyVehicleLayout.findViewById<TextView>(ViewIds.tvEmptyVehicle)) {
                this.text = getString(R.string.vehicle_no_assigned)
            }
        }
        requireView().findViewById<LinearLayout>(ViewIds.llVehicleContainer).addView(emptyVehicleLayout)

        // Showing the no-vehicle state also clears the driver's on-shift flag.
        userManager.setOnShiftFlag(false)
    }
}
