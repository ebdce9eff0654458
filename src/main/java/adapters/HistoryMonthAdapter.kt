/*
 * Shows a list of monthly earnings as month cards, one card per list entry, and labels each card
 * by its position with a short month name from the default locale. Each bind first sets the amount
 * text, the dollar sign and the pending icon from the entry's pending flag and amount. It then
 * styles the card by whether it is the tapped card, the current month or neither. A tap stores the
 * position in selectedPosition, passes the entry to the listener and redraws every card. When
 * DateHelper.selectedDate falls in this calendar year, taps on months after the present one do
 * nothing.
 */
package adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.util.gone
import app.util.show

import com.zenlenix.hcs.entity.YearEarningResponse
import com.zenlenix.hcs.release.R

import java.text.DateFormatSymbols
import java.text.DecimalFormat
import java.time.LocalDate
import java.util.Locale

import app.tracking.DateHelper

class HistoryMonthAdapter(
    private val context: Context,
    private val monthList: List<YearEarningResponse.Data.MonthlyEarning>,
    private val onItemListener: MonthViewHolder.OnMonthSelectedListener
) : RecyclerView.Adapter<HistoryMonthAdapter.MonthViewHolder>() {

    /**
     * -1 means no card is selected. A tap sets it and each bind compares against it, so at most
     * one card draws in the selected style.
     */
    private var selectedPosition = -1
    /**
     * Both fonts are loaded from assets once per adapter rather than on every bind: bold marks the
     * selected card and regular is used everywhere else.
     */
    private val regularFont = Typeface.createFromAsset(context.assets, "fonts/common_font_regular.otf")
    private val boldFont = Typeface.createFromAsset(context.assets, "fonts/common_font_bold.otf")
    /**
     * Forces two decimals with thousands grouping, for example 1234.5 becomes "1,234.50" and 0
     * becomes "0.00".
     */
    private val format = DecimalFormat("#,###,##0.00")


    class MonthViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        interface OnMonthSelectedListener {
            fun onMonthSelected(monthModel: YearEarningResponse.Data.MonthlyEarning)
        }

        val monthName: TextView = itemView.findViewById(R.id.tvMonthName)
        val earningText: TextView = itemView.findViewById(R.id.tvEarning)
        val dollarSign: TextView = itemView.findViewById(R.id.tvDollarSign)
        val pendingIcon: ImageView = itemView.findViewById(R.id.imgPending)
        val card: CardView = itemView.findViewById(R.id.parentCard)
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun onBindViewHolder(holder: MonthViewHolder, position: Int) {
        val monthModel = monthList[position]
        // A pending month always shows the dollar sign and a number, falling back to "0.00" when
        // there is no amount. A month that is not pending and has no amount shows a grey "-" with
        // no sign.
        if (monthModel.hasPendingSubmission) {
            holder.pendingIcon.show()
            holder.dollarSign.show()

            if (monthModel.amount != null)
                holder.earningText.text = "${format.format(monthModel.amount)}"
            else
                holder.earningText.text = "0.00"
            holder.earningText.setTextColor(ContextCompat.getColor(context, R.color.black))
        } else {
            holder.pendingIcon.gone()
            if (monthModel.amount != null) {
                holder.dollarSign.show()
                holder.earningText.text = "${format.format(monthModel.amount)}"
                holder.earningText.setTextColor(ContextCompat.getColor(context, R.color.black))
            } else {
                holder.dollarSign.gone()
                holder.earningText.text = "-"
                holder.earningText.setTextColor(ContextCompat.getColor(context, R.color.grey_94))
            }
        }

        // The label comes from the position, not from the entry, so the list must be ordered from
        // January onward: position 0 takes the first short month name.
        holder.monthName.text =
            DateFormatSymbols.getInstance(Locale.getDefault()).shortMonths[position]

        // The selected style runs after the amount block and overrides the earning colour chosen
        // there with white.
        if (selectedPosition == position) {
            holder.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.black))
            holder.pendingIcon.setImageResource(R.drawable.ic_pending_clicked)
            holder.monthName.setTextColor(ContextCompat.getColor(context, R.color.white))
            holder.earningText.setTextColor(ContextCompat.getColor(context, R.color.white))
            holder.dollarSign.setTextColor(ContextCompat.getColor(context, R.color.white))
            holder.monthName.typeface = boldFont
            holder.earningText.typeface = boldFont
            holder.dollarSign.typeface = boldFont
        } else {
            if (monthModel.isCurrentMonth) {
                holder.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.grey_94))
                holder.pendingIcon.setImageResource(R.drawable.ic_pending_today)
                holder.monthName.setTextColor(ContextCompat.getColor(context, R.color.white))
                holder.earningText.setTextColor(ContextCompat.getColor(context, R.color.white))
                holder.dollarSign.setTextColor(ContextCompat.getColor(context, R.color.white))
                holder.monthName.typeface = regularFont
                holder.earningText.typeface = regularFont
                holder.dollarSign.typeface = regularFont
            } else {
                holder.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
                holder.pendingIcon.setImageResource(R.drawable.ic_pending_normal)
                holder.monthName.setTextColor(ContextCompat.getColor(context, R.color.grey_94))
                holder.dollarSign.setTextColor(ContextCompat.getColor(context, R.color.black))
                holder.monthName.typeface = regularFont
                holder.earningText.typeface = regularFont
                holder.dollarSign.typeface = regularFont
            }
        }

        holder.itemView.setOnClickListener {
            // For example, in April (month value 4) of the selected year, positions 0 to 3 respond
            // and positions 4 to 11 ignore the tap.
            val selectedDate = DateHelper.selectedDate
            // In the current year, months after the present one cannot be selected
            if ((selectedDate != null) && selectedDate.year == LocalDate.now().year) {
                if (position + 1 <= LocalDate.now().month.value) {
                    selectedPosition = holder.adapterPosition
                    onItemListener.onMonthSelected(monthModel)
                    // All cards are redrawn so that the previously selected card loses its
                    // highlight along with the new one gaining it.
                    notifyDataSetChanged()
                }
            } else {
                // With no selected date, or a date in another year, every month can be selected.
                selectedPosition = holder.adapterPosition
                onItemListener.onMonthSelected(monthModel)
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.month_grid_item, parent, false)
        return MonthViewHolder(view)
    }

    override fun getItemCount(): Int = monthList.size
}
