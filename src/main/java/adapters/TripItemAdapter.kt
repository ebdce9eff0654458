/*
 * Shows TripFormItem entries as history rows. Every holder is a TripFormHistoryViewHolder built
 * with the shared event listener, and the list is set by reference through setTripForms.
 */
package adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.hcs.ui.model.TripFormItem
import joblist.BaseViewHolder
import joblist.TripFormHistoryViewHolder
import joblist.TripFormViewHolder2

class TripItemAdapter(private val itemEventListener: TripFormViewHolder2.TripEventListener): RecyclerView.Adapter<BaseViewHolder<*>>() {
    /**
     * getItemCount throws UninitializedPropertyAccessException until setTripForms has been called.
     */
    private lateinit var tripForm: List<TripFormItem>


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : BaseViewHolder<*> {
        return TripFormHistoryViewHolder.create(parent, itemEventListener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
         // Holders of any other type are left unbound.
         if(holder is TripFormHistoryViewHolder){
            val tripFormHistoryViewHolder = holder
            val tripFormItem = tripForm.get(position)
            var amount:Double = 0.0
            tripFormItem.pricings.forEach{
                amount += it.amount

            }
            tripFormHistoryViewHolder.bind(tripFormItem)
         }

    }

    override fun getItemCount(): Int {
        return tripForm.size
    }

    fun setTripForms(tripForm: List<TripFormItem>){
        this.tripForm = tripForm
    }
}
