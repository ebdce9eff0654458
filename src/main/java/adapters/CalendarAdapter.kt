/*
 * Shows the days of a calendar as grid cells and styles each day from the shared DateHelper state
 * (selectedDate and enabled) and from today's date. The view holder receives the click listener
 * and the whole days list when it is created, so click handling is done there and this adapter
 * only styles the cells.
 */
package adapters

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.hcs.entity.HistoryDateModel
import com.zenlenix.hcs.release.R
import joblist.HistoryDateViewHolder as CalendarViewHolder
import java.time.LocalDate
import app.tracking.DateHelper

class CalendarAdapter(
    private val context: Context,
    private val days: List<HistoryDateModel>,
    private val onItemListener: DateClickListener
) : RecyclerView.Adapter<CalendarViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.calendar_cell, parent, false)
        return CalendarViewHolder(view, onItemListener,days)
    }

    /**
     * There are two paths. A day that equals the selected date while DateHelper is enabled gets
     * white bold text. Every other day is reset first and then coloured by month, active state and
     * today.
     */
    override fun onBindViewHolder(holder: CalendarViewHolder, position: Int) {
        val date = days[position]
        holder.dayView.text = date.localDate.dayOfMonth.toString()
        if (date.localDate?.isEqual(DateHelper.selectedDate) == true && DateHelper.enabled) {
            holder.dayView.setTextColor(Color.WHITE)
            holder.dayView.setTypeface(holder.dayView.typeface, Typeface.BOLD)
            // For the selected day, the selected background is used only if the day is active and
            // is not today.
            if (date.isActive && !date.localDate.isEqual(LocalDate.now())) {
                holder.dayView.setBackgroundResource(R.drawable.selected_date_background)
            } else {
                // Only a selected day that is not in the future gets the today-style background
                // here.
                if (date.localDate.isAfter(LocalDate.now()) == false && DateHelper.enabled)
                    holder.dayView.setBackgroundResource(R.drawable.selected_today_date_background)
            }
        } else {
            // Clears the background and typeface first because cells are recycled and could still
            // carry the styling of a selected day.
            holder.dayView.setBackgroundResource(0)
            holder.dayView.setTypeface(Typeface.create(holder.dayView.typeface, Typeface.NORMAL))

            // Days outside the selected month are greyed out. Inside that month, active days turn
            // green, and today, checked afterwards, overrides that with white bold text.
            if (date.localDate.month == DateHelper.selectedDate?.month) {

                if (date.isActive == true) {
                    holder.dayView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.common_green
                        )
                    )
                    holder.dayView.setBackgroundResource(R.drawable.unselected_active_date_background)
                }
                if (date.localDate.isEqual(LocalDate.now()) == true) {
                    holder.dayView.setTextColor(Color.WHITE)
                    holder.dayView.setTypeface(holder.dayView.typeface, Typeface.BOLD)
                    holder.dayView.setBackgroundResource(R.drawable.unselected_today_date_background)
                }
            } else {
                holder.dayView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.boss_grey
                    )
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return days.size
    }

    interface DateClickListener {
        fun onDateClick(position: Int, day: HistoryDateModel?)
    }
}
