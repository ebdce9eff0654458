/*
 * Declares a loading view that shows trip forms and can be told to refresh them.
 */
package app.navigation

import com.zenlenix.hcs.ui.model.TripForm

interface TripFormView : LoadingView{

    fun showTrips(trips: List<TripForm>)
    fun refreshTrips()
}
