/*
 * Fetches one page of trip forms with a loading indicator on each page change and shows them. On
 * failure the trip list is refreshed before the error is shown.
 */
package app.presenter

import app.ui.callback.PageListener
import app.interactor.TripFormInteractor
import javax.inject.Inject
import app.navigation.TripFormView
import app.util.subscribeIoObserveMain
import app.util.withLoading

internal class TripListPresenter @Inject constructor(
        private val view: TripFormView,
        private val tripFormInteract: TripFormInteractor) : PageListener {

    override fun onPageChanged(page: Int, pageCount: Int) {
        tripFormInteract.getTripForms(page, pageCount)
                .subscribeIoObserveMain()
                .withLoading(view)
                .doOnSuccess { view.showTrips(it) }
                .doOnError { onListError(it) }
                .subscribe()
    }

    private fun onListError(error: Throwable) {
        view.refreshTrips()
        view.showError(error)
    }

}
