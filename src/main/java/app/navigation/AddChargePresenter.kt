/*
 * Screen contract for adding a charge: it shows the charge types to choose from, then closes.
 */
package app.navigation

import com.zenlenix.hcs.ui.model.ChargeType

/**
 * The add-charge screen as its presenter sees it: the charge types to choose from, and closing
 * once the charge is added.
 */
interface AddChargePresenter : LoadingView {
    fun showChargeTypes(chargeTypes: List<ChargeType>)
    fun close()
}
