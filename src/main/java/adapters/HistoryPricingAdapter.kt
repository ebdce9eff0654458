/*
 * Lists past trip forms from a HistoryPricingItemResponse in a RecyclerView. Each row is bound
 * through a TripFormViewHolder, with a Bundle that carries the prime flag. setTripFormPriceHistory
 * and setPrime only store values, and the caller must refresh the list itself. resetTripForms is
 * the only member that notifies the adapter.
 */
package adapters

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.inflateView
import com.zenlenix.hcs.entity.HistoryPricingItemResponse
import com.zenlenix.hcs.release.R
import joblist.TripFormViewHolder

class HistoryPricingAdapter(
    private val itemEventListener: TripFormViewHolder.ItemListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var tripFormPriceHistory: HistoryPricingItemResponse? = null
    private var isPrime: Boolean = false
    private var totalPrice: Double? = 0.0

    @SuppressLint("NotifyDataSetChanged")
    fun resetTripForms() {
        // With no response set, the clear is skipped, but the notify still runs and the count
        // stays 0.
        tripFormPriceHistory?.tripForms = emptyList()
        notifyDataSetChanged()
    }

    fun setTripFormPriceHistory(tripFormPriceHistory: HistoryPricingItemResponse) {
        this.tripFormPriceHistory = tripFormPriceHistory
    }

    fun setPrime(prime: Boolean) {
        isPrime = prime
    }


    override fun getItemCount(): Int {
        // A null response, a null list and an empty list all give 0, so the !! below only runs on
        // a non-empty list.
        return if (tripFormPriceHistory?.tripForms.isNullOrEmpty()) {
            0
        } else {
            tripFormPriceHistory?.tripForms?.size!!
        }
    }

    override fun getItemViewType(position: Int): Int {
        // 2 view types depending on footer position
        return if (position == tripFormPriceHistory?.tripForms?.size) 1 else super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TripFormViewHolder) {
            // A new Bundle is built on each bind, so a setPrime change reaches only rows that are
            // bound after it.
            val bundle = Bundle()
            bundle.putBoolean("isPrime", isPrime)
            holder.bind(
                tripFormPriceHistory?.tripForms?.get(position),
                bundle
            )
        }
    }

    /**
     * viewType is ignored, so every row gets a TripFormViewHolder inflated from item_history_job.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TripFormViewHolder(
            parent.inflateView(R.layout.item_history_job),
            itemEventListener
        )
    }

    companion object
}
