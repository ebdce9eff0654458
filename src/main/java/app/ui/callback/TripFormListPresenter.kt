/*
 * Asks for the trip forms the add-trip-form-item screen shows.
 */
package app.ui.callback

/** Loads the trip forms the add-trip-form-item screen offers. */
interface TripFormListPresenter {
    fun loadTripForms()
}
