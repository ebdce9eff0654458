/*
 * Shows TripForm entries, each in a TripFormViewHolder2 that gets the shared event listener.
 * setTripForms swaps in the new list by reference without notifying.
 */
package adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.hcs.ui.model.TripForm
import joblist.BaseViewHolder
import joblist.TripFormViewHolder2

class TripFormAdapter(private val itemEventListener: TripFormViewHolder2.TripEventListener): RecyclerView.Adapter<BaseViewHolder<*>>() {

    private var tripForms: List<TripForm> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : BaseViewHolder<*> {
        return TripFormViewHolder2.create(parent,itemEventListener)
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates TripFormViewHolder2.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        (holder as TripFormViewHolder2).bind(tripForms[position])
    }

    override fun getItemCount(): Int {
        return tripForms.size
    }

    fun setTripForms(tripFormList: List<TripForm>){
        tripForms = tripFormList
    }

}
