/*
 * Binds one trip form as a localized date header above a nested vertical list of its trip items.
 * It also declares `TripEventListener`, which both this holder and the history holder use to
 * report a job click by its id. Each bind creates a new `TripItemAdapter` and a new
 * `LinearLayoutManager` and attaches them to the inner `RecyclerView`.
 */
package joblist

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.TripItemAdapter
import app.util.inflateView
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.TripForm
import java.text.SimpleDateFormat
import java.util.Locale

class TripFormViewHolder2(containerView: View, private val eventListener: TripEventListener) : BaseViewHolder<TripForm>(containerView) {

    /**
     * The pattern is chosen once, when the holder is built, from the default locale's language.
     * For "zh" it uses a month-and-day pattern in Traditional Chinese; otherwise it uses the day
     * and a short month name.
     */
    private val dateFormat : SimpleDateFormat = if (Locale.getDefault().language == "zh") {
        SimpleDateFormat("M月d日", Locale.TRADITIONAL_CHINESE)
    } else {
        SimpleDateFormat("d MMM", Locale.getDefault())
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun bind(data: TripForm, bundle: Bundle?) {
        val tripAdapter = TripItemAdapter(eventListener)

        val layoutManager = LinearLayoutManager(itemView.context)
        layoutManager.orientation = RecyclerView.VERTICAL

        containerView!!.findViewById<TextView>(ViewIds.tvTripsForSelectedDate).text = getString(
            R.string.trips_for_selected_date,
            dateFormat.format(data.tripFormDate)
        )

        val binding = containerView!!.findViewById<RecyclerView>(ViewIds.rvTripItems)
        binding.layoutManager = layoutManager

        // A null or empty items list skips `setTripForms`, so the new adapter never receives trip
        // forms for this bind.
        if (data.items.isNullOrEmpty().not()) {
            tripAdapter.setTripForms(data.items)
        }

        tripAdapter.notifyDataSetChanged()

        // The adapter is attached after its data is set, so the inner list draws from this item's
        // trips.
        binding.adapter = tripAdapter
    }

    interface TripEventListener {
        fun onJobClick(jobId: Int)
    }

    companion object TripFormCreator {
        fun create(parent: ViewGroup, eventListener: TripEventListener): TripFormViewHolder2 {
            return TripFormViewHolder2(
                parent.inflateView(
                    R.layout.list_trip_form
                ),
                eventListener
            )
        }
    }
}
