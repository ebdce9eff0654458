/*
 * Loads driver rate item types, looks up the rate for a chosen item, and submits rate edits
 * through TripFormInteractor. Each call runs with withLoadingAndErrors on the view, and each
 * success feeds showItemTypes, showDriverRate or onSaveSuccess.
 */
package app.presenter

import app.ui.callback.DriverRateListener
import com.zenlenix.hcs.entity.DriverRateItemsResponse
import com.zenlenix.hcs.entity.GetDriverRateResponse
import com.zenlenix.hcs.entity.request.GetDriverRateBody
import app.interactor.TripFormInteractor
import javax.inject.Inject
import app.navigation.AddTripFormPricingItemPresenter
import app.util.subscribeIoObserveMain
import app.util.withLoadingAndErrors

internal class TripRatePresenter @Inject constructor(private val view: AddTripFormPricingItemPresenter,
                                                     private val tripFormInteract: TripFormInteractor
) : DriverRateListener {

    override fun onLoading() {
        tripFormInteract.getRateItems()
                .subscribeIoObserveMain()
                .withLoadingAndErrors(view)
                .doOnSuccess { onRateItemsLoaded(it) }
                .subscribe()
    }


    override fun onRateChanged(tripFormItemPricingId: Int, id: Int, tripId: Int?, driverRateItemId: Int?, amount: Double?, remark: String, quantity: Float) {
        // All seven values are passed through unchanged. Despite its name, onRateError runs on
        // success.
        tripFormInteract.submitRate(tripFormItemPricingId,id,tripId,driverRateItemId,amount,remark,quantity)
                .subscribeIoObserveMain()
                .withLoadingAndErrors(view)
                .doOnSuccess { onRateError(it) }
                .subscribe()
    }

    override fun onRateLoaded(rateItem: DriverRateItemsResponse.Data) {
        // An item with driverRateItemId 7 is looked up as (null, 7, null, null). An item without
        // an id is looked up as (1, null, lineItemType, null).
        val body = if (rateItem.driverRateItemId != null) {
            GetDriverRateBody(null, rateItem.driverRateItemId, null, null)
        } else {
            GetDriverRateBody(1, null, rateItem.lineItemType, null)
        }
        tripFormInteract.getDriverRate(body)
                .subscribeIoObserveMain()
                .withLoadingAndErrors(view)
                .doOnSuccess { onDriverRateLoaded(it) }
                .subscribe()
    }

    private fun onDriverRateLoaded(rate: GetDriverRateResponse) {
        view.showDriverRate(rate)
    }


    private fun onRateItemsLoaded(rateItemsResponse: DriverRateItemsResponse?) {
        // A null success counts as false. The view is updated only when success is true and the
        // data is non-empty, so an empty or failed response leaves the view unchanged.
        rateItemsResponse?.takeIf { it.success == true }?.data?.takeIf { it.isNotEmpty() }?.let {
            view.showItemTypes(it)
        }
    }

    private fun onRateError(list: Any?) {
        // The saved result is ignored, and the view is only told that the save succeeded.
        view.onSaveSuccess()
    }


}
