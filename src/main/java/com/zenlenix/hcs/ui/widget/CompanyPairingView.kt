/*
 * A white RelativeLayout that replaces its content with one of three inflated layouts (unpaired,
 * pending or paired), chosen from the entity passed to bind. bind stores the entity before
 * drawing, because the reject and unpair dialogs read that stored copy and not the argument. Taps
 * leave through two listeners: approval and the confirmed reject or unpair go to eventListener,
 * while a reject tap first tells buttonClickListener and then opens its dialog. The unpair tap
 * also records an analytics event.
 */
package com.zenlenix.hcs.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import dialog.DialogHelper
import app.joblist.ProfileFragment
import app.tracking.AnalyticsHelper
import app.util.inflateView
import app.util.show
import com.bumptech.glide.Glide
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.CompanyPairingEntity
import com.zenlenix.hcs.entity.CompanyPairingStatus
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.view.activity.MainActivity
import java.text.SimpleDateFormat
import java.util.Locale

class CompanyPairingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Locale.ENGLISH keeps the month abbreviation in English whatever the device locale is.
     */
    private val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
    /**
     * Set on every bind call, including to null; while it is null both confirmation dialogs
     * silently do nothing.
     */
    private var pairingEntity: CompanyPairingEntity? = null
    private val tracker = AnalyticsHelper.getMixpanel(context)
    var eventListener: PairingEventListener? = null
    var buttonClickListener: ButtonClickListener? = null

    init {
        setBackgroundColor(Color.WHITE)
    }

    fun showUnpaired() {
        removeAllViews()
        val view = inflateView(this, R.layout.company_unpaired_view, addToParent = true)
        // Null when MainActivity has no instance, which also leaves the status text untouched.
        val currentFragment = MainActivity.getInstance()?.getCurrentFragment()
        // The status text is only filled in when shown on the profile screen
        if (currentFragment is ProfileFragment) {
            view.findViewById<TextView>(ViewIds.TEXT_VIEW_UNPAIRED_STATUS).text =
                context?.getString(R.string.company_unpaired_status)
        }
    }

    private fun showPending(entity: CompanyPairingEntity) {
        removeAllViews()
        inflateView(this, R.layout.company_pending_view, addToParent = true)
        findViewById<TextView>(ViewIds.TEXT_VIEW_COMPANY_NAME).text = entity.companyName
        // An empty logo string skips the load, so the ImageView keeps the visibility set in the
        // layout.
        if (entity.companyLogo.isNotEmpty()) {
            findViewById<ImageView>(ViewIds.IMAGE_VIEW_COMPANY_LOGO).apply {
                show(this)
                // Glide is bound to this view, so the request follows the view's lifecycle.
                Glide.with(this@CompanyPairingView)
                    .load(entity.companyLogo)
                    .into(findViewById<ImageView>(ViewIds.IMAGE_VIEW_COMPANY_LOGO))
            }
        }
        // Clearing the state list animator removes the default press elevation animation from both
        // buttons.
        findViewById<Button>(ViewIds.BUTTON_APPROVE).stateListAnimator = null
        findViewById<Button>(ViewIds.BUTTON_REJECT).stateListAnimator = null
        findViewById<Button>(ViewIds.BUTTON_APPROVE).setOnClickListener {
            eventListener?.onApproveRequested(entity.companyName)
        }
        // The reject tap only announces the request; eventListener hears about it only after the
        // user confirms in the dialog.
        findViewById<Button>(ViewIds.BUTTON_REJECT).setOnClickListener {
            buttonClickListener?.onRejectRequested()
            showRejectDialog()
        }
    }

    private fun showPaired(entity: CompanyPairingEntity) {
        findViewById<CompanyPairingView>(ViewIds.COMPANY_PAIRING_VIEW).removeAllViews()
        inflateView(this, R.layout.company_paired_view, addToParent = true)
        // The status string takes the company name as its first argument and the formatted pairing
        // date as its second.
        findViewById<TextView>(ViewIds.TEXT_VIEW_PAIRED_STATUS).text = resources.getString(
            R.string.company_paired_status,
            entity.companyName,
            dateFormat.format(entity.pairingDate)
        )
        findViewById<Button>(ViewIds.BUTTON_UNPAIR).setOnClickListener {
            showUnpairDialog()
            AnalyticsHelper.trackEvent(tracker, "profile_unpair_click")
            // Flushing sends the queued event at once instead of waiting for the tracker's own
            // batching.
            tracker.flush()
        }
    }

    private fun showUnpairDialog() {
        pairingEntity?.let {
            // Only the confirm button gets an action; the cancel button just closes the dialog.
            DialogHelper.showConfirmDialog(
                context,
                resources.getString(R.string.company_unpair_confirma_dialog_title, it.companyName),
                resources.getString(R.string.company_unpair_confirma_dialog_message, it.companyName),
                resources.getString(R.string.action_confirm),
                { eventListener?.onUnpairConfirmed() },
                resources.getString(R.string.action_cancel)
            )
        }
    }

    private fun showRejectDialog() {
        pairingEntity?.let {
            DialogHelper.showConfirmDialog(
                context,
                resources.getString(R.string.company_reject_confirma_dialog_title, it.companyName),
                resources.getString(R.string.company_reject_confirma_dialog_message, it.companyName),
                resources.getString(R.string.action_confirm),
                { eventListener?.onRejectConfirmed() },
                resources.getString(R.string.action_cancel)
            )
        }
    }

    fun bind(data: CompanyPairingEntity?) {
        this.pairingEntity = data
        // Without pairing data the unpaired layout is shown
        data?.let {
            // pairingStatus is matched against the status() strings; a value matching neither
            // leaves the current layout on screen even though pairingEntity has already changed.
            when (it.pairingStatus) {
                CompanyPairingStatus.Pending.status() -> showPending(it)
                CompanyPairingStatus.Paired.status() -> showPaired(it)
            }
        } ?: showUnpaired()
    }

    /**
     * Told of a reject tap before any confirmation is asked.
     */
    interface ButtonClickListener {
        fun onRejectRequested()
    }

    interface PairingEventListener {
        fun onApproveRequested(companyName: String)
        fun onRejectConfirmed()
        fun onUnpairConfirmed()
    }
}
