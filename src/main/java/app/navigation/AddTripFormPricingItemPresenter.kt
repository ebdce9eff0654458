/*
 * Screen contract for adding a pricing item.
 */
package app.navigation

import com.zenlenix.hcs.entity.DriverRateItemsResponse
import com.zenlenix.hcs.entity.GetDriverRateResponse

/**
 * The add-pricing-item screen: the rate items to pick from, the rate of the picked one, and the
 * item saved.
 */
interface AddTripFormPricingItemPresenter : LoadingView {
    fun showItemTypes(itemTypes: List<DriverRateItemsResponse.Data>)
    /**
     * It receives the whole response, so the screen chooses which rate entry to show.
     */
    fun showDriverRate(getDriverRateResponse: GetDriverRateResponse)
    fun onSaveSuccess()
}
