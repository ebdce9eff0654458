/*
 * Holds one calendar day cell and forwards its clicks to the DateClickListener, with the position
 * and the matching HistoryDateModel from days.
 */
package joblist

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapters.CalendarAdapter.DateClickListener
import com.zenlenix.hcs.entity.HistoryDateModel
import com.zenlenix.hcs.release.R

class HistoryDateViewHolder(itemView: View,
                            private val onItemListener: DateClickListener,
                            private val days: List<HistoryDateModel>) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private val parentView: View = itemView.findViewById(R.id.parentView)
    val dayView: TextView = itemView.findViewById(R.id.cellDayText)

    override fun onClick(view: View) {
        val position = adapterPosition
        // A click during a pending layout or after removal gives NO_POSITION, which is not a valid
        // index into days. Otherwise the position indexes days directly, so that list must be in
        // adapter order.
        if (position == RecyclerView.NO_POSITION) return
        onItemListener.onDateClick(position, days.get(position))
    }

    init {
        itemView.setOnClickListener(this)
    }
}
