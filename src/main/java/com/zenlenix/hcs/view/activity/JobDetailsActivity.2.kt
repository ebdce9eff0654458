package com.zenlenix.hcs.view.activity

import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.JsonObject
import com.zenlenix.hcs.ViewIds
import app.contracts.JobAttachmentSocket
import app.contracts.JobDetailSocket
import app.contracts.UserManager
import injection.BaseActivity
import app.joblist.ChatFragment
import app.navigation.JobDetailView
import util.gone
import util.show
import com.zenlenix.hcs.entity.JobStatus
import com.zenlenix.hcs.entity.request.JobAttachmentRequest
import com.zenlenix.hcs.entity.request.LocationBody
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.JobListItem
import com.zenlenix.hcs.ui.widget.AdditionalChargesView
import com.zenlenix.hcs.ui.widget.ContainerInfoView
import com.zenlenix.hcs.ui.widget.HistoryChargesView
import javax.inject.Inject

/**
 * Screen for one job: shows its details, notes and earning button. It takes callbacks from the
 * charge, container and geofence widgets and from the job sockets and chat.
 */
class JobDetailsActivity : BaseActivity(), JobDetailView,
    AdditionalChargesView.Listener, HistoryChargesView.Listener,
    ContainerInfoView.SealNumberListener, ContainerInfoView.ContainerNumberListener,
    ContainerInfoView.TareWeightListener, ContainerInfoView.SliderListener,
    GeofenceDialogActivity.ActionListener, JobAttachmentSocket.AttachmentListener,
    JobDetailSocket.Listener, ChatFragment.ChatListener {

    @Inject lateinit var presenter: UserManager
    private var jobAttachmentRequests = arrayListOf<JobAttachmentRequest>()
    /**
     * Holds the fixed coordinates that populateLocations fills in, keyed by the exact location
     * name, so a lookup only matches that name's exact spelling and case.
     */
    private var locationsByAddress: HashMap<String, LocationBody> = hashMapOf()


    /**
     * Only element 0 is read, by confirmTripForm, so the list must be non-empty before a cancelled
     * job's earning button is tapped.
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

    private fun setupEarningButton(item: JobListItem) {
        // Null until the stub has been inflated once. After that the stub is gone and this id
        // finds the inflated layout, so each branch below inflates only on the first call and just
        // shows or hides the view later.
        val earningButtonView = findViewById<View>(R.id.inflateEarningButton)
        if (item.status == JobStatus.OnGoing) {
            // For an ongoing job the button appears only once the driver has submitted the first
            // pricing. Otherwise nothing here changes its visibility.
            if (item.tripFormItemPricings!!.isNotEmpty() && item.tripFormItemPricings!![0].isDriverSubmitted) {
                earningButtonView?.show()
                // The first time, the listener is attached to the freshly inflated button. The
                // block after this one covers later calls, where earningButtonView was already
                // found.
                if (earningButtonView == null) {
                    val stub = findViewById<ViewStub>(ViewIds.earningButtonStub)
                    stub.layoutResource = R.layout.include_job_earning_button
                    val inflated = stub.inflate()

                    val viewJobEndButton = inflated.findViewById<Button>(ViewIds.btnEarning)
                    // The lambda captures this call's item, so a click ends the job with the id,
                    // double-mount flag and job type as they were when it was bound. A null
                    // isDoubleMount or jobType throws only when the button is tapped.
                    viewJobEndButton.setOnClickListener(View.OnClickListener { view ->
                        validateAndEndJob(
                        item.id,
                        item.isDoubleMount!!,
                        item.jobType!!
                    ) })
                }
                // Null on the first call, which makes this a no-op then. On later calls the
                // listener is replaced so it captures the latest item.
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
            // pricing but the job is paid. The list must be non-empty here, because index 0 is
            // read without a check.
            if(!item.tripFormItemPricings!![0].isDriverSubmitted && item.isPaid!!){
                val costItemView = findViewById<TextView>(ViewIds.tvCostItem)
                costItemView?.show()
                if (earningButtonView==null) {
                    val stub = findViewById<ViewStub>(ViewIds.earningButtonStub)
                    findViewById<ViewStub>(ViewIds.earningButtonStub).layoutResource =
                        R.layout.include_job_earning_button
                    val inflated: View = findViewById<ViewStub>(ViewIds.earningButtonStub).inflate()

                    val submitHistoryFormButton = inflated.findViewById<Button>(ViewIds.btnEarning)
                    // The order matters: pricing is updated and the submit data prepared before
                    // the form is confirmed with isPaid = true.
                    submitHistoryFormButton.setOnClickListener(View.OnClickListener { view ->
                        updateTripFormPricing()
                        prepareTripFormSubmit()
                        confirmTripForm(true)
                    })
                }
                // A listener is attached only on the first inflation. Later calls keep whichever
                // listener was bound first, even if a different branch applies now.
                earningButtonView?.show()
            }
            else if (item.tripFormItemPricings!![0].isAmountEditable) {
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
            if (!item.tripFormItemPricings!![0].isDriverSubmitted) {
                val costItemView = findViewById<TextView>(ViewIds.tvCostItem)
                costItemView?.show()
                if (earningButtonView == null) {
                    val stub = findViewById<ViewStub>(ViewIds.earningButtonStub)
                    findViewById<ViewStub>(ViewIds.earningButtonStub).layoutResource =
                        R.layout.include_job_earning_button
                    val inflated: View = findViewById<ViewStub>(ViewIds.earningButtonStub).inflate()

                    val submitHistoryFormButton = inflated.findViewById<Button>(ViewIds.btnEarning)
                    // Captures this call's item. Later calls only show the view again and do not
                    // rebind, so the first item bound is the one submitted.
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
     * Sends only the first trip form item id. isPaid is passed through to the view model
     * unchanged.
     */
    private fun confirmTripForm(isPaid: Boolean) {
        val body = JsonObject()
        // Throws IndexOutOfBoundsException if no id has been collected yet.
        body.addProperty("tripFormItemId",tripFormItemIds[0])
        jobViewModel.onRemoteResult(body, isPaid)
    }

    // Coordinates of known depots and terminals, keyed by location name
    private fun populateLocations() {
        // Arguments are longitude first, then latitude. For example, 103.73148 is east and
        // 1.306182 is north, with 0.0 as the third value. Keys must match the job's location text
        // exactly.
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

    private fun bindJobDetails(item: JobListItem) {
        // The title is matched by a case-sensitive substring. A null title makes the !! below
        // throw. A title with neither word binds neither set of reference fields.
        val isCollection = item.jobTitle?.contains("COLLECT")
        if (isCollection!!) {
            bindCollectionFields(item)
        } else {
            // Checked only when the title is not a collection, so a title with both words is
            // treated as a collection.
            val isReturn = item.jobTitle?.contains("RETURN")
            if (isReturn!!) {
                bindReferenceFields(item)
            }
        }
        // The timing, content and cargo rows are hidden for every job, whatever the title.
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

    private fun bindCollectionFields(item: JobListItem) {
        // Cargo rows are hidden first, then the vessel and booking fields are bound, so a
        // collection shows shipping references rather than cargo.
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
        // Null or empty notes hide the note block and leave llJobDetailNote untouched.
        if (item.notes!= null && item.notes!!.isNotEmpty()) {
            val rlNotes = findViewById<RelativeLayout>(ViewIds.llNote)
            if (item.containers != null) {
                // The first container's flags are kept apart from those of the last following container
                for (container in item.containers!!) {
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
            // A null trailer flag throws here, even when there are no containers.
            val isTrailerReported = item.isDriverToReportTrailer!!
            // If any reporting flag is set, the notes go in llNote and the detail note is hidden.
            // If none is set, the same notes go in llJobDetailNote instead.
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
}
