/*
 * Shows one monthly history row. The record's date string is read as year-month-day in the default
 * locale and time zone, then rewritten with an English weekday, day, month and year. The amount is
 * formatted with the shared amount pattern.
 */
package joblist

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.format.AmountFormat
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.MonthlyHistory
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class MonthlyHistoryViewHolder(itemView: View) : BaseViewHolder<MonthlyHistory>(itemView) {
    override fun bind(data: MonthlyHistory, payloads: Bundle?) {
        val dateTimeFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // The displayed pattern ends with a space, and that space is carried into the shown text.
        val dateTimeFormatDisplayed: DateFormat =
            SimpleDateFormat("EEE, dd MMM yyyy ", Locale.ENGLISH)
        dateTimeFormat.timeZone = TimeZone.getDefault()
        try {
            // On a ParseException the stack trace is printed and the date view is left as it was;
            // the amount below is set either way.
            val date = dateTimeFormat.parse(data.tripFormDate)
            itemView.findViewById<TextView>(ViewIds.tvTripFormDate).text = dateTimeFormatDisplayed.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        itemView.findViewById<TextView>(ViewIds.tvMonthlyAmount).text =
            String.format(AmountFormat.amountPattern(), data.amount)
    }
}
