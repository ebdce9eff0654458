/*
 * Relays job-list callbacks to JobInteract and TripFormInteractor and pushes the results into
 * JobListView. Each call is subscribed on IO and observed on main, and is fire-and-forget because
 * no disposable is kept. Only onCancelRequested uses userManager, and only on success.
 */
package app.presenter

import android.util.Log
import app.ui.callback.TripPriceListener
import com.google.gson.JsonObject
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.request.CancelRequestBody
import com.zenlenix.hcs.entity.request.TripPriceItem
import com.zenlenix.hcs.ui.model.JobListItem
import app.contracts.UserManager
import app.interactor.JobInteract
import app.interactor.TripFormInteractor
import javax.inject.Inject
import app.navigation.JobListView
import app.util.subscribeIoObserveMain

internal class JobPricePresenter @Inject constructor(
        private val jobInteract: JobInteract,
        private val tripFormInteract:TripFormInteractor,
        private val view: JobListView) : TripPriceListener {

    /**
     * Field-injected after construction, so it must be set before onCancelRequested succeeds.
     */
    @Inject
    lateinit var userManager: UserManager

    override fun onTripSelected(tripId: Int) {
        // Loads the detail of one trip and hands it to the view through onJobItemLoaded.
        jobInteract.getJobDetail(tripId)
                .subscribeIoObserveMain()
                .doOnSuccess { onJobItemLoaded(it) }
                .subscribe()
    }

    override fun onTripResponse(jsonObject: JsonObject) {
        // On success only the loading indicator is shown. The response content is not inspected.
        tripFormInteract.submitTripForm(jsonObject)
                .subscribeIoObserveMain()
                .doOnSuccess { onTripPriceSubmitted(it) }
                .subscribe()
    }

    /**
     * On success the view is given the deleted item's tripFormItemPricingId. On failure the
     * error is logged.
     */
    override fun onPriceSelected(tripFormItem: TripPriceItem) {
        jobInteract.deleteTripPrice(tripFormItem)
                .subscribeIoObserveMain()
                .doOnSuccess { view.showJobCount(tripFormItem.tripFormItemPricingId) }
                .doOnError { Log.i("Delete", it.message.orEmpty()) }
                .subscribe()
    }

    override fun onCancelRequested(cancelRequestBody: CancelRequestBody) {
        jobInteract.cancelJob(cancelRequestBody)
               .subscribeIoObserveMain()
               .doOnSuccess {
                    // The list is emptied, loading is hidden and the ongoing-job flag is cleared,
                    // all on success only. On failure showError runs and the flag keeps its value.
                    view.showEmptyJobs()
                    view.hideLoading()
                    userManager.setJobOngoing(false)
               }
               .doOnError { view.showError(it) }
               .subscribe()
    }

    private fun onTripPriceSubmitted(item: CommonResponseEntity) {
        view.showLoading()
    }

    private fun onJobItemLoaded(item: JobListItem) {
        view.showJobItem(item)
    }
}
