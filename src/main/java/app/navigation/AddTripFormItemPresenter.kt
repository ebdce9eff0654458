/*
 * Screen contract that lists the trip forms an item can be added to.
 */
package app.navigation

import com.zenlenix.hcs.ui.model.TripForm

/**
 * The add-trip-form-item screen: the trip forms an item can be added to.
 */
interface AddTripFormItemPresenter : LoadingView {
    fun showTripForms(tripForms: List<TripForm>)
}
