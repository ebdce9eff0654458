/*
 * Lists monthly history rows and ends with one footer that shows the total earning. The footer
 * sits at the position equal to the item count, and getItemViewType uses that position to pick the
 * footer type. Tapping a row passes the matching MonthlyHistory to itemSelectedListener. The
 * footer has no click handler.
 */
package adapters

import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.util.inflateView

import com.zenlenix.hcs.entity.MonthlyHistory
import com.zenlenix.hcs.release.R

import joblist.MonthlyHistoryViewHolder
import joblist.TotalEarningViewHolder

class MonthlyHistoryAdapter(
    private val total: Double?,
    historyOverviewEarningDailyList: List<MonthlyHistory>,
    private val itemSelectedListener: (MonthlyHistory) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = historyOverviewEarningDailyList

    /**
     * One extra slot holds the footer, so an empty history still shows the total.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun getItemViewType(position: Int): Int {
        // Only the slot just past the last item is the footer. All other positions keep the
        // default type and bind a history row.
        if (position == items.size) {
            return VIEW_TYPE_FOOTER
        }
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TotalEarningViewHolder -> holder.bind(total)
            is MonthlyHistoryViewHolder -> holder.bind(items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_FOOTER) {
            return TotalEarningViewHolder(parent.inflateView(R.layout.footer_item_history_total_earning))
                .apply {
                    // The footer background is applied once at creation rather than on each bind.
                    itemView.background = ContextCompat.getDrawable(getItemContext(), R.drawable.history_monthly_footer_bg)
                }
        }
        return MonthlyHistoryViewHolder(parent.inflateView(R.layout.item_history_overview_earning_daily))
            .apply {
                // Checking for NO_POSITION prevents indexing into items while the holder has no
                // current position, for example during removal or before layout.
                itemView.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) itemSelectedListener(items[adapterPosition]) }
            }

    }

    companion object {
        const val VIEW_TYPE_FOOTER = 1
    }
}
