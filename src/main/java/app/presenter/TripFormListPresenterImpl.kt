package app.presenter

import app.navigation.AddTripFormItemPresenter
import app.ui.callback.TripFormListPresenter
import app.util.subscribeIoObserveMain
import app.util.withLoadingAndErrors
import com.zenlenix.hcs.ui.model.TripForm
import app.interactor.TripFormInteractor
import java.util.Calendar
import javax.inject.Inject

/**
 * Loads trip forms with loading and error handling bound to the view.
 */
class TripFormListPresenterImpl @Inject
constructor(private val view: AddTripFormItemPresenter, private val tripFormInteract: TripFormInteractor) : TripFormListPresenter {

    // Each call starts a new subscription; earlier ones are not cancelled. The forms are this
    // month's, the month counted from 1 as the trip form screen does.
    override fun loadTripForms() {
        val today = Calendar.getInstance()
        withLoadingAndErrors(subscribeIoObserveMain(tripFormInteract.getTripForms(today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR))), view)
                .doOnSuccess { this.onTripFormsLoaded(it) }
                .subscribe()
    }

    private fun onTripFormsLoaded(events: List<TripForm>) {
        view.showTripForms(events)

    }
}
