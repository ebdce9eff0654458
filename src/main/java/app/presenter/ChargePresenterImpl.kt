/*
 * Adds a charge to a job and lists charge types, reporting to the injected view through
 * withLoadingAndErrors. onMove sends the charge and closes the view when the call succeeds.
 * onReset fetches the charge types, maps them with chargeTypeMapper and shows them. userManager is
 * field-injected, so onReset can run only after injection.
 */
package app.presenter

import app.contracts.UserManager
import app.navigation.AddChargePresenter
import app.ui.callback.MapMoveListener
import app.util.subscribeIoObserveMain
import app.util.withLoadingAndErrors
import com.zenlenix.hcs.entity.ChargeTypeEntity
import com.zenlenix.hcs.entity.request.AddChargeBodyRequest
import com.zenlenix.hcs.retrofit.ConstantDataService
import com.zenlenix.hcs.ui.model.mapper.ChargeTypeMapper
import app.interactor.JobInteract
import javax.inject.Inject

class ChargePresenterImpl @Inject
constructor(private val view: AddChargePresenter,
            private val jobInteract: JobInteract,
            private val constantDataService: ConstantDataService,
            private val chargeTypeMapper: ChargeTypeMapper) : MapMoveListener {

    @Inject
    lateinit var userManager: UserManager

    override fun onMove(jobId: Int, id: Int, amount: Float) {
        // The request list always holds one entry for the given jobId: the charge type id, the
        // literal "SGD" and the amount.
        withLoadingAndErrors(subscribeIoObserveMain(jobInteract.addCharges(jobId,
                mutableListOf(AddChargeBodyRequest(id,
                        "SGD",
                        amount)))), view)
                .doOnSuccess { this.onChargeAdded(it) }
                .subscribe()
    }

    override fun onReset() {
        withLoadingAndErrors(subscribeIoObserveMain(constantDataService.getChargeTypes("Android0.9.8.2.8-release" + userManager.driverProfile?.userName)), view)
                .doOnSuccess { this.onChargeTypesLoaded(it) }
                .subscribe()
    }

    // The response body is not read, so any successful response closes the view.
    private fun onChargeAdded(entity: Any) {
        view.close()
    }

    private fun onChargeTypesLoaded(list: List<ChargeTypeEntity>) {
        view.showChargeTypes(chargeTypeMapper.map(list))
    }

}
