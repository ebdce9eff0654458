/*
 * Loads one month of trip history whenever the month or year changes and shows the trip forms from
 * the response. Errors go to an empty handler, so the view keeps what it showed before.
 */
package app.presenter

import android.util.Log
import app.navigation.MonthlyHistoryView
import app.ui.callback.SizeListener
import app.util.subscribeIoObserveMain
import com.google.gson.Gson
import com.zenlenix.hcs.entity.MonthlyHistoryResponse
import app.interactor.HistoryInteractor
import javax.inject.Inject

class TripHistoryPresenterImpl @Inject
constructor(private val view: MonthlyHistoryView,
            private val historyInteract: HistoryInteractor) : SizeListener {

    override fun onSizeChanged(month: Int, years: Int) {
        // load takes the year first and the month second, the reverse of this method's own
        // parameters, so onSizeChanged(4, y) calls load(y, 4).
        subscribeIoObserveMain(historyInteract.load(years, month))
                .doOnSuccess { this.onHistoryLoaded(it) }
                .doOnError { this.onHistoryError(it) }
                .subscribe()
    }

    private fun onHistoryError(throwable: Throwable) {}

    private fun onHistoryLoaded(events: MonthlyHistoryResponse) {
        // Logs the raw API response as JSON
        Log.e("HistoryTrip", "API DATA: " + Gson().toJson(events))
        view.showMonthlyHistory(events.tripForms)
    }

}
