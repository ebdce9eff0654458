/*
 * Adapter for location search suggestions. The row count and getItem come from the title list
 * passed at construction. The text and distance of each row come from locationResults, which
 * updateLocations supplies later. A row shows the street name, or the freeform address when the
 * street name is blank, with the address parsed as HTML below it, and the straight-line distance
 * in kilometres from the user's stored location to the suggestion. Until results arrive, every row
 * shows the no-result text.
 */
package adapters

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenlenix.hcs.entity.Result
import com.zenlenix.hcs.release.R
import app.contracts.UserManager
import app.util.gone
import app.util.show

class LocationAdapter(
    context: Context,
    resource: Int,
    locationTitleList: ArrayList<String>
) : ArrayAdapter<String>(context, resource, locationTitleList) {

    private var locationResults: ArrayList<Result> = arrayListOf()
    private var locationTitles: ArrayList<String> = locationTitleList
    /**
     * Assigned only in updateLocations. getView reads it only on the branch with results, which
     * also need that call.
     */
    lateinit var userManager: UserManager
    override fun getItem(i: Int): String? {
        return locationTitles[i]
    }

    override fun getCount(): Int {
        return locationTitles.size
    }

    /**
     * Keeps the results list by reference and assigns the user manager before notifying, because
     * getView needs both.
     */
    fun updateLocations(locationValues: ArrayList<Result>, userManager: UserManager) {
        this.locationResults = locationValues
        this.userManager = userManager
        notifyDataSetChanged()
        notifyDataSetInvalidated()
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.location_row, parent, false)
        val txTitle = view.findViewById<TextView>(R.id.locationTitle)
        val txDesc = view.findViewById<TextView>(R.id.locationDesc)
        val txtDistance = view.findViewById<TextView>(R.id.distance)
        val txtNoResult = view.findViewById<TextView>(R.id.noResultTxt)
        val isResult = view.findViewById<RelativeLayout>(R.id.isResult)

        // With no results, the row shows the no-result message rather than an address row.
        if (locationResults.isNullOrEmpty()) {
            isResult.gone()
            txtNoResult.show()
            txtNoResult.text = context.resources.getString(R.string.no_result)
        } else {
            isResult.show()
            txtNoResult.gone()
            // Titles and results are separate lists, so a position past the end of locationResults
            // goes to the catch and leaves the row's texts as they were.
            try {
                if (locationResults[position].address.streetName.isNullOrBlank()) {
                    txTitle.text = locationResults[position].address.freeformAddress
                } else {
                    txTitle.text = locationResults[position].address.streetName
                }
                txDesc.text =
                    Html.fromHtml(locationResults[position].address.freeformAddress)
                val locationBody = userManager.locationBody
                val destination = Location("DriverCurrentLocation")
                // Throws NullPointerException when the stored location has no latitude or
                // longitude.
                destination.latitude = locationBody.latitude!!
                destination.longitude = locationBody.longitude!!
                Log.e(
                    "location", "check${locationBody.latitude}${locationBody.longitude}"
                )
                val source = Location("suggestion")
                source.longitude = locationResults[position].position.lon
                source.latitude = locationResults[position].position.lat

                //Distance between driver to user selected location
                val distanceInMeters = destination.distanceTo(source)
                // distanceTo gives metres, so dividing by 1000 gives kilometres; e.g. 2345.6 m
                // becomes 2.3456 and is shown as "2.35 KM ".
                val distance = distanceInMeters / 1000
                val distanceInString = String.format("%.2f", distance)
                txtDistance.text = "$distanceInString KM "
            }
            catch (ex: IndexOutOfBoundsException) {
                ex.printStackTrace()
            }

        }
        return view
    }
}
