package app.navigation

import com.zenlenix.hcs.ui.model.ChargeType

/**
 * The add-charge screen as ChargePresenterImpl drives it.
 */
interface AddChargePresenter : LoadingView {
    fun showChargeTypes(chargeTypes: List<ChargeType>)
    fun close()
}
