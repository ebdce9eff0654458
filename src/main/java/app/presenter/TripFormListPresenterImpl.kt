package app.presenter

import app.navigation.AddTripFormItemPresenter
import app.ui.callback.TripFormListPresenter
import app.util.subscribeIoObserveMain
import app.util.withLoadingAndErrors
import com.zenlenix.hcs.entity.TripFormItemEntity
import app.interactor.TripFormInteractor
import javax.inject.Inject

/**
 * Loads trip forms with loading and error handling bound to the view.
 */
class TripFormListPresenterImpl @Inject
constructor(private val view: AddTripFormItemPresenter, private val tripFormInteract: TripFormInteractor) : TripFormListPresenter {

    // Each call starts a new subscription; earlier ones are not cancelled.
    override fun loadTripForms() {
        withLoadingAndErrors(subscribeIoObserveMain(tripFormInteract.tripForms), view)
                .doOnSuccess { this.onTripFormsLoaded(it) }
                .subscribe()
    }

    private fun onTripFormsLoaded(events: List<TripFormItemEntity>) {
        view.showTripForms(events)

    }
}
