/*
 * Binds one trip history entry: a cancelled label, the from and to locations with "-" as the
 * fallback, the total of all pricing amounts, and one inflated row per pricing entry. The
 * edit-earnings area passes the job id to `TripEventListener.onJobClick`, except for surcharge
 * entries, where it is hidden. Instances come from the companion's `create`, which inflates the
 * history item layout for a parent.
 */
package joblist

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.gone
import app.util.inflateView
import app.util.show
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.JobStatus
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.TripFormItem
import app.format.AmountFormat

class TripFormHistoryViewHolder(containerView: View, private val eventListener: TripFormViewHolder2.TripEventListener) : BaseViewHolder<TripFormItem>(containerView) {

    /**
     * Only the job id is sent on. The holder is passed in so its event listener can be reached.
     */
    private fun onEarningsClicked(holder : TripFormHistoryViewHolder, data: TripFormItem, view : View) {
        holder.eventListener.onJobClick(data.jobId)
    }

    override fun bind(data: TripFormItem, bundle: Bundle?) {
        // The label is shown only when the status equals the entity id of the cancelled job
        // status.
        if (data.status == JobStatus.Cancel.entityId) {
            val binding = containerView!!.findViewById<TextView>(ViewIds.tvCancelledLabel)
            binding.show()
        } else {
            val binding = containerView!!.findViewById<TextView>(ViewIds.tvCancelledLabel)
            binding.gone()
        }

        if(data.locationFrom.isNullOrEmpty().not()) {
            containerView!!.findViewById<TextView>(ViewIds.tvLocationFrom).text = data.locationFrom
        } else {
            containerView!!.findViewById<TextView>(ViewIds.tvLocationFrom).text = "-"
        }

        if(data.locationTo.isNullOrEmpty().not()) {
            containerView!!.findViewById<TextView>(ViewIds.tvLocationTo).text = data.locationTo
        } else {
            containerView!!.findViewById<TextView>(ViewIds.tvLocationTo).text = "-"
        }

        // The total adds every pricing amount as a Double and formats it with two decimals in the
        // default locale. For example, 12.5 and 3.25 become "$15.75". An empty pricing list gives
        // "$0.00".
        containerView!!.findViewById<TextView>(ViewIds.tvTotalEarnings).text = "$" + String.format("%.2f", data.pricings.sumOf { it.amount.toDouble() })

        // The container is cleared before the rows are added, so binding a reused holder does not
        // pile up rows from earlier items.
        containerView!!.findViewById<LinearLayout>(ViewIds.llPricingItemContainer).removeAllViews()

        data.pricings.forEach {
            val binding = containerView!!.findViewById<LinearLayout>(ViewIds.llPricingItemContainer)
            val layout = binding.inflateView(R.layout.include_trip_form_pricing_item)

            if (it.typeLabel.isNullOrEmpty().not()) {
                layout.findViewById<TextView>(ViewIds.tvPricingItemType).text = it.typeLabel
            } else {
                layout.findViewById<TextView>(ViewIds.tvPricingItemType).text = "-"
            }

            if (it.remark.isNullOrEmpty().not()) {
                val binding = layout.findViewById<TextView>(ViewIds.tvPricingItemRemark)
                binding.show()
                layout.findViewById<TextView>(ViewIds.tvPricingItemRemark).text = it.remark
            } else {
                val binding = layout.findViewById<TextView>(ViewIds.tvPricingItemRemark)
                binding.gone()
            }

            // Each row's amount uses the pattern returned by `AmountFormat`, while the total above
            // uses a fixed "%.2f".
            layout.findViewById<TextView>(ViewIds.tvPricingItemAmount).text = String.format(AmountFormat.amountFormat(), it.amount)

            containerView!!.findViewById<LinearLayout>(ViewIds.llPricingItemContainer).addView(layout)
        }

        // `ignoreCase` is false, so only the exact text "Surcharge" hides the edit area;
        // "surcharge" does not.
        if (data.typeLabel.equals("Surcharge", false)) {
            val binding = containerView!!.findViewById<ConstraintLayout>(ViewIds.constraintEditEarnings)
            binding.gone()
        } else {
            val binding = containerView!!.findViewById<ConstraintLayout>(ViewIds.constraintEditEarnings)
            binding.show()
            // The click listener is attached only when the area is visible, and it captures the
            // current item for `onJobClick`.
            containerView!!.findViewById<ConstraintLayout>(ViewIds.constraintEditEarnings).setOnClickListener { onEarningsClicked(this, data, it) }
        }

    }

    companion object TripFormHistoryCreator {
        fun create(parent: ViewGroup, eventListener: TripFormViewHolder2.TripEventListener): TripFormHistoryViewHolder {
            return TripFormHistoryViewHolder(
                parent.inflateView(
                    R.layout.item_trip_form_history
                ),
                eventListener
            )
        }
    }
}
