/*
 * Fills one trip-form history row from a TripFormItemEntity and reports taps through ItemListener.
 * bind clears the task list and sums the pricing amounts into a total; a cancelled form counts
 * only when paid. It then shows either a surcharge layout or a location layout. Next it inflates
 * one detail row per pricing. From the job status, paid flag and driver-submitted flag it decides
 * whether the row offers editing (yellow highlight, edit icon and label) or viewing. The
 * details-area click calls onTripAction only for forms labelled "Trip", passing the job id and
 * that edit choice.
 */
package joblist

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.format.AmountFormat
import app.util.gone
import app.util.show
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.JobStatus
import com.zenlenix.hcs.entity.TripFormItemEntity
import com.zenlenix.hcs.release.R

/**
 * itemListener is called only from the click handlers that bind sets on the details area.
 */
class TripFormViewHolder(itemView: View, private val itemListener: ItemListener) :
    BaseViewHolder<TripFormItemEntity?>(itemView) {
    interface ItemListener {
        /**
         * isEdit is true when the row was bound in its edit state and false when it was bound as
         * view-only.
         */
        fun onTripAction(jobId: Int, isEdit: Boolean)
    }

    /**
     * Holds the most recently inflated pricing row. It is reassigned on each loop pass and is read
     * only inside that loop, after assignment.
     */
    lateinit var layoutDetailTask: View
    /**
     * A null entity leaves the task list emptied and every other view untouched.
     */
    override fun bind(it: TripFormItemEntity?, payloads: Bundle?) {
        // Clearing the container first matters because holders are reused; without it, detail rows
        // from a previously bound form would remain.
        itemView.findViewById<LinearLayout>(ViewIds.layoutTasks).removeAllViews()
        it?.let { tripForm ->
            val colorYellow = ContextCompat.getColor(context, R.color.history_not_submitted)
            val colorWhite = ContextCompat.getColor(context, R.color.grey_b3)
            // Example: a cancelled, unpaid form with pricings 10.0 and 5.5 keeps a total of 0.0;
            // the same form when paid, or any form that isn't cancelled, totals 15.5.
            var totalAmount = 0.0
            if (tripForm.jobStatus == JobStatus.Cancel.entityId) {
                if (tripForm.isPaid) {
                    for (pricing in tripForm.pricings) {
                        totalAmount += pricing.amount
                    }
                }

            } else {
                for (pricing in tripForm.pricings) {
                    totalAmount += pricing.amount
                }
            }

            // The label test is an exact, case-sensitive string match. A surcharge form hides the
            // locations and details blocks and shows only the surcharge block, with its total
            // after a dollar sign at two decimals.
            if (tripForm.tripFormItemTypeLabel == "Surcharge") {
                val constrainTanpaLocation: ConstraintLayout = itemView.findViewById(ViewIds.constraintLocations)
                gone(constrainTanpaLocation)
                val constrainTanpaViewDetails: ConstraintLayout = itemView.findViewById(ViewIds.constraintViewDetails)
                gone(constrainTanpaViewDetails)
                val constraintSurcharge: ConstraintLayout = itemView.findViewById(ViewIds.constraintSurcharge)
                show(constraintSurcharge)
                val surCharge: TextView = itemView.findViewById(ViewIds.tvSurchargeTotal)
                surCharge.text = "$" + String.format("%.2f", totalAmount)

            } else {
                // Each view the surcharge branch toggles is set back here, because a reused holder
                // may last have shown a surcharge form.
                val constraintSurcharge: ConstraintLayout = itemView.findViewById(ViewIds.constraintSurcharge)
                gone(constraintSurcharge)
                val constrainTanpaLocation: ConstraintLayout = itemView.findViewById(ViewIds.constraintLocations)
                show(constrainTanpaLocation)
                val constrainTanpaViewDetails: ConstraintLayout = itemView.findViewById(ViewIds.constraintViewDetails)
                show(constrainTanpaViewDetails)

                if (tripForm.jobStatus == JobStatus.Cancel.entityId) {
                    val tvCancelledLabel: TextView = itemView.findViewById(ViewIds.tvCancelledLabel)
                    show(tvCancelledLabel)
                } else {
                    val tvCancelledLabel: TextView = itemView.findViewById(ViewIds.tvCancelledLabel)
                    gone(tvCancelledLabel)
                }

                //FROM
                if (!tripForm.locationFrom.isNullOrEmpty()) {
                    // A null or empty location is shown as a dash instead of blank text.
                    itemView.findViewById<TextView>(ViewIds.tvLocationFrom).text = tripForm.locationFrom
                } else {
                    itemView.findViewById<TextView>(ViewIds.tvLocationFrom).text = "-"
                }
                //TO
                if (!tripForm.locationTo.isNullOrEmpty()) {
                    itemView.findViewById<TextView>(ViewIds.tvLocationTo).text = tripForm.locationTo
                } else {
                    itemView.findViewById<TextView>(ViewIds.tvLocationTo).text = "-"
                }

                val totalTxt: TextView = itemView.findViewById(ViewIds.tvTotalAmount)
                // Unlike the pricing rows, this total uses a fixed two-decimal format with a
                // dollar sign rather than AmountFormat's pattern.
                totalTxt.text = "$" + String.format("%.2f", totalAmount)
            }

            // Colours, action icon, label and click listener belong to the whole row, yet are
            // reset on every loop pass; only the last pricing's pass decides them, and when the
            // list is empty they are set by the same rules in the branch below.
            if (!tripForm.pricings.isNullOrEmpty()) {
                //viewdetails
                val layoutMeItem: LinearLayout = itemView.findViewById(ViewIds.layoutTasks)

                for (pricing in tripForm.pricings) {
                    //view details
                    layoutDetailTask = LayoutInflater.from(context)
                        .inflate(R.layout.item_detail_task, layoutMeItem, false)
                    // Each pricing gets a freshly inflated item_detail_task view, created against
                    // layoutTasks without attaching it and then added explicitly.
                    itemView.findViewById<LinearLayout>(ViewIds.layoutTasks).addView(layoutDetailTask)
                    layoutDetailTask.findViewById<TextView>(ViewIds.tvPricingItemType).text =
                        pricing.typeLabel

                    // The remark line appears only when the remark has text.
                    if (!pricing.remark.isNullOrEmpty()) {
                        show(layoutDetailTask.findViewById<TextView>(ViewIds.tvPricingItemRemark))
                        layoutDetailTask.findViewById<TextView>(ViewIds.tvPricingItemRemark).text = pricing.remark
                    } else {
                        gone(layoutDetailTask.findViewById<TextView>(ViewIds.tvPricingItemRemark))
                    }

                    layoutDetailTask.findViewById<TextView>(ViewIds.tvPricingItemAmount).text =
                        String.format(AmountFormat.amountPattern(), pricing.amount)

                    if (tripForm.jobStatus == JobStatus.Cancel.entityId) {
                        // A cancelled form is editable only when it is paid and the driver hasn't
                        // yet submitted; every other cancelled case is view-only.
                        if (tripForm.isPaid && !tripForm.isDriverSubmitted) {
                            itemView.findViewById<TextView>(ViewIds.tvTotalAmount)
                                .setTextColor(colorYellow)
                            layoutDetailTask.findViewById<TextView>(ViewIds.tvPricingItemAmount)
                                .setTextColor(colorYellow)
                            itemView.findViewById<ImageView>(ViewIds.ivTripAction)
                                .setImageResource(R.drawable.ic_edit_history_trip_form)
                            itemView.findViewById<TextView>(ViewIds.tvTripAction).text =
                                getString(R.string.edit_earnings)
                            itemView.findViewById<ConstraintLayout>(ViewIds.constraintViewDetails).setOnClickListener {
                                // Taps on forms whose label isn't exactly "Trip" do nothing.
                                if (tripForm.tripFormItemTypeLabel == "Trip") {
                                    itemListener.onTripAction(tripForm.jobId, true)
                                }
                            }
                        } else {
                            //black color
                            layoutDetailTask.findViewById<TextView>(ViewIds.tvPricingItemAmount).setTextColor(
                                Color.BLACK
                            )
                            itemView.findViewById<ImageView>(ViewIds.ivTripAction)
                                .setImageResource(R.drawable.ic_history_view_trip_details)
                            itemView.findViewById<TextView>(ViewIds.tvTripAction).text =
                                getString(R.string.view_trip_details)


                            // In this view-only cancelled case, the amount set earlier is replaced
                            // by a dash, then written again in the amount pattern only if the
                            // driver has submitted.
                            layoutDetailTask.findViewById<TextView>(ViewIds.tvPricingItemAmount).text = "-"
                            if (tripForm.isDriverSubmitted) {
                                layoutDetailTask.findViewById<TextView>(ViewIds.tvPricingItemAmount).text =
                                    String.format(AmountFormat.amountPattern(), pricing.amount)
                            }

                            // A cancelled, unpaid form never had its total summed, so the total is
                            // 0.0 here and the form always gets colorWhite. Cancelled paid forms
                            // reaching this branch get black.
                            if (!tripForm.isPaid && totalAmount == 0.0) {
                                itemView.findViewById<TextView>(ViewIds.tvTotalAmount)
                                    .setTextColor(colorWhite)
                            } else {
                                itemView.findViewById<TextView>(ViewIds.tvTotalAmount)
                                    .setTextColor(Color.BLACK)
                            }
                            itemView.findViewById<ConstraintLayout>(ViewIds.constraintViewDetails).setOnClickListener {
                                if (tripForm.tripFormItemTypeLabel == "Trip") {
                                    itemListener.onTripAction(tripForm.jobId, false)
                                }
                            }
                        }

                    } else {
                        // For a form that isn't cancelled, the only test is whether the driver has
                        // submitted; not yet submitted means the edit state.
                        if (!tripForm.isDriverSubmitted) {

                            itemView.findViewById<TextView>(ViewIds.tvTotalAmount)
                                .setTextColor(colorYellow)
                            layoutDetailTask.findViewById<TextView>(ViewIds.tvPricingItemAmount)
                                .setTextColor(colorYellow)
                            itemView.findViewById<ImageView>(ViewIds.ivTripAction)
                                .setImageResource(R.drawable.ic_edit_history_trip_form)
                            itemView.findViewById<TextView>(ViewIds.tvTripAction).text =
                                getString(R.string.edit_earnings)
                            itemView.findViewById<ConstraintLayout>(ViewIds.constraintViewDetails).setOnClickListener {
                                if (tripForm.tripFormItemTypeLabel == "Trip") {
                                    itemListener.onTripAction(tripForm.jobId, true)
                                }
                            }
                        } else {

                            // Submitted forms that aren't cancelled are shown in black with the
                            // view-details icon, and a tap opens them in view mode.
                            itemView.findViewById<TextView>(ViewIds.tvTotalAmount).setTextColor(Color.BLACK)

                            layoutDetailTask.findViewById<TextView>(ViewIds.tvPricingItemAmount)
                                .setTextColor(Color.BLACK)
                            itemView.findViewById<ImageView>(ViewIds.ivTripAction)
                                .setImageResource(R.drawable.ic_history_view_trip_details)

                            itemView.findViewById<TextView>(ViewIds.tvTripAction).text =
                                getString(R.string.view_trip_details)

                            itemView.findViewById<ConstraintLayout>(ViewIds.constraintViewDetails).setOnClickListener {
                                if (tripForm.tripFormItemTypeLabel == "Trip") {
                                    itemListener.onTripAction(tripForm.jobId, false)
                                }
                            }
                        }

                    }

                }
            } else {
                // With no pricings no detail rows are added, since the container was cleared
                // above. The same decision is still made once: isEdit uses the same flags as the
                // loop.
                val isEdit = if (tripForm.jobStatus == JobStatus.Cancel.entityId) {
                    tripForm.isPaid && !tripForm.isDriverSubmitted
                } else {
                    !tripForm.isDriverSubmitted
                }
                // Example: a cancelled form that is paid but not submitted gets yellow. A
                // cancelled unpaid form gets grey_b3. A submitted form that isn't cancelled gets
                // black.
                val totalColor = when {
                    isEdit -> colorYellow
                    tripForm.jobStatus == JobStatus.Cancel.entityId && !tripForm.isPaid -> colorWhite
                    else -> Color.BLACK
                }
                itemView.findViewById<TextView>(ViewIds.tvTotalAmount).setTextColor(totalColor)
                itemView.findViewById<ImageView>(ViewIds.ivTripAction).setImageResource(
                    if (isEdit) R.drawable.ic_edit_history_trip_form else R.drawable.ic_history_view_trip_details
                )
                itemView.findViewById<TextView>(ViewIds.tvTripAction).text =
                    getString(if (isEdit) R.string.edit_earnings else R.string.view_trip_details)
                // The handler captures isEdit, so a tap reports the state the row was bound with.
                itemView.findViewById<ConstraintLayout>(ViewIds.constraintViewDetails).setOnClickListener {
                    if (tripForm.tripFormItemTypeLabel == "Trip") {
                        itemListener.onTripAction(tripForm.jobId, isEdit)
                    }
                }
            }

        }

    }
}
