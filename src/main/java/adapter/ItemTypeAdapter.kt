/*
 * Binds a list of rate item data to a spinner. ArrayAdapter inflates and recycles each row, and
 * then the row's text is replaced with the item's name, both in the closed view and in the
 * drop-down list.
 */
package adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.zenlenix.hcs.entity.DriverRateItemsResponse

/**
 * Spinner adapter for the driver rate items: each row shows the item's name.
 */
class ItemTypeAdapter(
    context: Context,
    resource: Int,
    textViewResourceId: Int,
    items: List<DriverRateItemsResponse.Data>
) : ArrayAdapter<DriverRateItemsResponse.Data>(context, resource, textViewResourceId, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        withName(super.getView(position, convertView, parent), position)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        withName(super.getDropDownView(position, convertView, parent), position)

    /**
     * The superclass has already filled the row with the item's toString(), and this call replaces
     * that text. The cast requires the row's root view to be a TextView. A missing item or a null
     * name shows as empty text.
     */
    private fun withName(view: View, position: Int): View {
        (view as TextView).text = getItem(position)?.name ?: ""
        return view
    }
}
