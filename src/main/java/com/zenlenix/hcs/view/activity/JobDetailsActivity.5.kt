package com.zenlenix.hcs.view.activity

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.gson.Gson
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.JobDetailAttachmentResponse
import com.zenlenix.hcs.entity.JobStatus
import com.zenlenix.hcs.entity.JobType
import com.zenlenix.hcs.entity.request.JobAttachmentRequest
import com.zenlenix.hcs.entity.request.UpdateTripFormPricingItemBody
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.service.JobUpdateService
import com.zenlenix.hcs.ui.model.EditingContainerNumbers
import com.zenlenix.hcs.ui.model.EditingTareWeights
import com.zenlenix.hcs.ui.model.JobListItem
import com.zenlenix.hcs.ui.widget.AdditionalChargesView
import com.zenlenix.hcs.ui.widget.ContainerInfoView
import com.zenlenix.hcs.ui.widget.HistoryChargesView

import java.text.ParseException

import injection.BaseActivity
import app.navigation.JobDetailView
import app.joblist.ChatFragment
import app.contracts.JobAttachmentSocket
import app.contracts.JobDetailSocket
import util.gone
import util.show
import util.getFloatValue
import util.isBlankText
import util.subscribeIoObserveIo

import app.format.AmountFormat
import app.model.SealItem
import span.TypefaceSpan
import app.tracking.DeviceInfo
import permissions.PermissionHelper
import permission.askPermissions

class JobDetailsActivity : BaseActivity(), JobDetailView, AdditionalChargesView.EventListener, HistoryChargesView.EventListener,
    ContainerInfoView.SealNumberListener, ContainerInfoView.ContainerNumberListener, ContainerInfoView.TareWeightListener,
    ContainerInfoView.SliderListener, GeofenceDialogActivity.ActionListener, JobAttachmentSocket.AttachmentListener, JobDetailSocket.JobDetailListener,
    ChatFragment.ChatListener
{
    private lateinit var editingContainerNumbers: ArrayList<EditingContainerNumbers>
    private lateinit var chargeItems: ArrayList<SealItem>
    private lateinit var editingTareWeights: ArrayList<EditingTareWeights>

    private fun removeEditingItem(type: String, listId: Int) {
        // Both lists are cleared before one matching item is added, so each service start carries
        // at most the item for listId.
        editingContainerNumbers.clear()
        chargeItems.clear()
        val editingContainers = findViewById<ContainerInfoView>(ViewIds.containerInfoView)
            .getEditingContainerNo()
        val editingSeals = findViewById<ContainerInfoView>(ViewIds.containerInfoView)
            .getEditingSerialNo()
        val editingTareWeights = findViewById<ContainerInfoView>(ViewIds.containerInfoView)
            .getEditingTareWeight()
        Log.e("container size", "--->" + editingContainers.size + "up" + type)
        // Without fetched job details nothing is sent; the lateinit property would throw if read
        // before it is set.
        if (::fetchedJobDetails.isInitialized) {
            // Ended jobs accept no further edits, so every edit type is ignored once the status is
            // Ended.
            if (fetchedJobDetails.status != JobStatus.Ended) {
                when (type) {
                    "TRAILER", "UPDATE", -> validateTrailerNumber()
                    "CONTAINER" -> {
                        // first throws NoSuchElementException when no editing container has this
                        // listId; unlike the tare weight branch, nothing here catches it.
                        editingContainerNumbers.add(editingContainers.first { it.containerId == listId })
                        sendContainerUpdate()
                    }
                    "TAREWEIGHT" -> {
                        try {
                            // The left side is the field, the right side is the local list fetched
                            // from the view; the local name shadows the field, so "this." is what
                            // keeps them apart.
                            this.editingTareWeights.add(editingTareWeights.first{it.containerId == listId})
                            sendTareWeightUpdate()
                        } catch (e: NoSuchElementException){ e.printStackTrace() }
                    }
                    "SEAL" -> {
                        // Like the container branch, an unmatched listId throws here, because
                        // first has no fallback.
                        chargeItems.add(editingSeals.first { it.containerId == listId })
                        sendSealUpdate()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private var trailerNumberField: AutoCompleteTextView? = null
    private val pricingItems = ArrayList<UpdateTripFormPricingItemBody>()
    companion object {
        private fun onEditChargesToggled(activity: JobDetailsActivity, v: View) {
            if (activity.findViewById<CheckBox>(ViewIds.cbEditCharges).isChecked) {
                // The rotation is read before rotateArrow overwrites it, so the arrow state picks
                // the direction: a checked box at 90 goes to 180, otherwise to 90.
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
                // An unchecked box ends at 90 if it was at 180, and at 180 from any other angle.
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

        private fun handleAttachmentChoice(activity: JobDetailsActivity, dialog: DialogInterface, choice: Int) {
            when (choice) {
                // Choice 0 takes a photo and choice 1 picks an existing image; any other index is
                // only logged.
                0 -> {
                    // The chooser is dismissed before any permission prompt, so it does not stay
                    // open behind the system dialog.
                    dialog.dismiss()
                    if (!PermissionHelper.hasPermissions(activity, arrayOf(Manifest.permission.CAMERA))) {
                        activity.askPermissions(arrayOf(Manifest.permission.CAMERA)) {
                            onGranted { activity.startAttachmentActivity("Take") }
                            // A denial does nothing, and the user can pick again.
                            onDenied { }
                        }
                    }
                    else {
                        activity.startAttachmentActivity("Take")
                    }
                }
                1 -> {
                    dialog.dismiss()
                    // API 33 and later read images through READ_MEDIA_IMAGES; older versions need
                    // READ_EXTERNAL_STORAGE instead.
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (!PermissionHelper.hasPermissions(activity, arrayOf(Manifest.permission.READ_MEDIA_IMAGES))) {
                            activity.askPermissions(arrayOf(Manifest.permission.READ_MEDIA_IMAGES)) {
                                onGranted { activity.startAttachmentActivity("Choose") }
                                onDenied { }
                            }
                        }
                        else {
                            activity.startAttachmentActivity("Choose")
                        }
                    }
                    else {
                        if (!PermissionHelper.hasPermissions(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))) {
                            activity.askPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                onGranted { activity.startAttachmentActivity("Choose") }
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

        private fun openDeliveryAttachments(activity: JobDetailsActivity, it: View) {
            val intent = Intent(activity, DeliveryAttachmentActivity::class.java)
            // The e-POD documents travel as a JSON string, so the receiving screen has to parse
            // them with the same types.
            intent.putExtra("EXT_JOB_EPOD_URLS", Gson().toJson(activity.documentAttachments))
            activity.startActivity(intent)
        }

        private fun openAttachmentScreen(activity: JobDetailsActivity, jobDetails: JobListItem, it: View) {
            val intent = AttachmentActivity.createIntentWithAttachments(
                activity, activity.jobId, jobDetails.jobID,
                jobDetails.jobCreatedFrom?:"",
                activity.bookingReference,
                Gson().toJson(activity.attachmentRequests)
            )
            // This copies the prepared intent before starting it.
            activity.startActivity(Intent(intent))
        }
    }

    private var jobId: Int = 0
    private var ongoingStateView: View? = null
    private lateinit var fetchedJobDetails: JobListItem
    private var attachmentList: ArrayList<JobDetailAttachmentResponse> = arrayListOf()
    private var documentAttachments :ArrayList<JobDetailAttachmentResponse> = arrayListOf()
    private var attachmentRequests :ArrayList<JobAttachmentRequest> = arrayListOf()
    private var attachmentNote: String = ""
    private var bookingReference: String = ""

    private fun updateAttachmentSection() {
        // Every view lookup is null-safe, so before ongoingStateView is set this method does
        // nothing.
        val attachmentViews = ongoingStateView

        // Exactly one of the attachment list or the empty-state layout stays visible.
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

    private fun getLoadType(isLoose: Boolean): String = when (isLoose) {
        true -> "Loose"
        false -> "CONTAINER"
    }

    private fun updateEpodSection() {
        val epodViews = ongoingStateView
        // The e-POD block is hidden entirely when there are no documents; there is no empty-state
        // view for it.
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
        // A cancelled job takes this branch whatever its job type, so none of the type-specific
        // sections are bound for it.
        if (item.status == JobStatus.Cancel) {
            bindJobDetails(item)
            bindJobNotes(item)
        } else {
            // A job type matching no branch binds nothing, not even the notes.
            when (item.jobType) {
                JobType.Export.type -> {
                    bindTiming(item)
                    bindJobNotes(item)
                }
                JobType.Import.type -> {
                    // Import jobs hide the timing, cancellation, off-hire, cargo and vessel fields
                    // rather than filling them.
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

    private fun setupTripEarningToggle() {
        Log.e("Anim", findViewById<CheckBox>(ViewIds.cbTripEarning).rotation.toString())
        // On setup the arrow flips between 90 and 180, using the anticlockwise animation both
        // times.
        if(findViewById<CheckBox>(ViewIds.cbTripEarning).rotation == 180f) {
            rotateArrow(90f, R.anim.rotate_anticlockwise, findViewById<CheckBox>(ViewIds.cbTripEarning))
        }
        else {
            rotateArrow(180f, R.anim.rotate_anticlockwise, findViewById<CheckBox>(ViewIds.cbTripEarning))
        }
        findViewById<CheckBox>(ViewIds.cbTripEarning).setOnClickListener { onTripEarningToggled(this, it) }
    }

    private fun setupEditChargesToggle() {
        if(findViewById<CheckBox>(ViewIds.cbEditCharges).rotation == 180f) {
            rotateArrow(90f, R.anim.rotate_anticlockwise, findViewById<CheckBox>(ViewIds.cbEditCharges))
        }
        else {
            rotateArrow(180f, R.anim.rotate_anticlockwise, findViewById<CheckBox>(ViewIds.cbEditCharges))
        }

        findViewById<CheckBox>(ViewIds.cbEditCharges).setOnClickListener { onEditChargesToggled(this, it) }
    }

    private fun rotateArrow(degree: Float, anim: Int, checkbox: CheckBox) {
        // The final angle is set before the animation plays, so the view ends at this angle after
        // the animation.
        checkbox.rotation = degree
        checkbox.startAnimation(AnimationUtils.loadAnimation(this, anim))
    }

    // From start to the end of the text the bold asset font is applied. RelativeSizeSpan(1f) keeps
    // the size unchanged. Example: start 5 on "Total 120" makes "120" bold.
    private fun csb(start: Int, fontText: String): Spannable {
        val fontPath = "fonts/common_font_bold.otf"
        val tf = Typeface.createFromAsset(assets, fontPath)
        val spannableString = SpannableStringBuilder(fontText)
        spannableString.setSpan(RelativeSizeSpan(1f), start, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(TypefaceSpan(tf), start, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    private fun confirmExitIfPending(context: Context) {
        // The location dialog is not shown while the activity is finishing, because a dialog on a
        // finishing activity can fail to attach.
        if (!appDependent().isLocationEnabled() && !isFinishing) showLocationDialog(context)
    }

    private fun isSerialValid(editText: EditText?) =
        AmountFormat.getInstance().isValid(editText?.text.toString())

    private fun validateEditingFields() {
        findViewById<ContainerInfoView>(ViewIds.containerInfoView).apply {
            for (editSerialView in editingSerialView) {
                val serialText = editSerialView.getEditTextView()
                // The serial, container and tare weight inputs are all wired through
                // setupTrailerInput.
                setupTrailerInput(serialText)
            }
            for (editContainerView in editingContainerView) {
                val containerText = editContainerView.getEditTextView()
                setupTrailerInput(containerText)
            }
            for(editTareWeightView in editingTareWeightView) {
                val tareWeightText = editTareWeightView.getEditTextView()
                setupTrailerInput(tareWeightText)
            }
        }
    }

    private fun validateTrailerNumber() {
        val jobIdStr = JobUpdateService.getPendingTrailerNumber()
        trailerNumberField?.let { it.text!!.isBlank() }
        // With nothing pending, the text is compared against the fetched trailer number; otherwise
        // it is compared against the pending value. The service starts only when the text differs,
        // which avoids sending the same value twice.
        if (jobIdStr == null) {
            if (!fetchedJobDetails.trailerNumber.equals(trailerNumberField?.text.toString())) {
                startJobUpdateService()
            }
        } else if (jobIdStr != trailerNumberField?.text.toString()) {
            startJobUpdateService()
        }
    }

    private fun validateSerialNumber(edittext: EditText?): Boolean {
        // A null field or null text counts as valid; only text that is present and blank fails.
        if (edittext?.text != null) {
            if (edittext.text!!.isBlank()) {
                edittext.error = getString(R.string.serial_number_required)
                return false
            }
        }
        return true
    }

    private fun validateTareWeight(edittext: EditText?): Boolean {
        if (edittext?.text != null) {
            // Empty or zero counts as missing. The accepted range is above 0 up to 99999
            // inclusive, for example 2200 passes and 100000 is rejected.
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
        // The list is cleared after startService, which relies on putExtra having already
        // serialized it into the intent.
        intent.putExtra("EXT_SEAL", chargeItems)
        intent.putExtra("EXT_MOBILE_OS", DeviceInfo.getAndroidVersion())
        startService(intent)
        chargeItems.clear()
    }

    private fun sendContainerUpdate() {
        val intent = Intent(this, JobUpdateService::class.java)
        intent.putExtra("EXT_JOB_ID", jobId)
        intent.putExtra("EXT_CONTAINER", editingContainerNumbers)
        intent.putExtra("EXT_MOBILE_OS", DeviceInfo.getAndroidVersion())
        startService(intent)
        // This is cleared after dispatch so the next removeEditingItem call starts from an empty
        // list.
        editingContainerNumbers.clear()
    }

    private fun submitPricingItems() {
        // With no pricing items, no request is made at all.
        if (pricingItems.isEmpty()) {
            return
        }
        tripFormInteract().updatePricingItems(pricingItems)
            .subscribeIoObserveIo().s()
    }

}
