/*
 * Shows a DateItem's value as a date header row in a chat list, using a formatter taken from a
 * PreloadedResources object passed in by the caller. create inflates the date row layout and
 * builds the holder from it.
 */
package app.chat.item

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.chat.DateItem
import joblist.BaseViewHolder
import app.util.inflateView
import java.text.SimpleDateFormat

class DateHolder(
    view: View,
    private val preloadedResources: PreloadedResources
) : BaseViewHolder<DateItem>(view) {

    override fun bind(data: DateItem, payloads: Bundle?) {
        // Reusing the shared formatter means bind builds no new SimpleDateFormat for each row.
        val formatter: SimpleDateFormat = preloadedResources.dateFormat
        itemView.findViewById<TextView>(ViewIds.dateTxt).text = formatter.format(data.value)
    }

    companion object {

        fun create(
            parent: ViewGroup,
            preloadedResources: PreloadedResources
        ): DateHolder {
            return DateHolder(
                parent.inflateView(R.layout.item_chat_date),
                preloadedResources
            )
        }
    }

    class PreloadedResources {
        /**
         * With no Locale given, the default locale is used; the pattern prints an abbreviated
         * weekday, a two-digit day and an abbreviated month, for example "Mon, 05 Mar", with no
         * year.
         */
        val dateFormat: SimpleDateFormat =
            SimpleDateFormat("EEE, dd MMM")
    }
}
