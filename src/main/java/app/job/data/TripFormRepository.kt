/*
 * Reads and writes trip forms, their pricing items, surcharges and rate data through
 * TripFormService, and fetches charge types through ConstantDataService. Each call tags the
 * request with an identifier built from a fixed prefix and the current driver's user name. Most
 * methods return the service Single unchanged. getChargeTypes and getTripForms map responses into
 * UI models, and updatePricingItems combines several requests into one Single.
 */
package app.job.data

import app.contracts.UserManager
import app.util.subscribeIoObserveIo
import com.google.gson.JsonObject
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.ContainerType
import com.zenlenix.hcs.entity.DriverRateItemsResponse
import com.zenlenix.hcs.entity.GetDriverRateResponse
import com.zenlenix.hcs.entity.PendingCountEntity
import com.zenlenix.hcs.entity.request.AddTripFormItemBody
import com.zenlenix.hcs.entity.request.AddTripFormPricingItemBody
import com.zenlenix.hcs.entity.request.GetDriverRateBody
import com.zenlenix.hcs.entity.request.SurchargeBody
import com.zenlenix.hcs.entity.request.UpdateTripFormPricingItemBody
import com.zenlenix.hcs.retrofit.ConstantDataService
import com.zenlenix.hcs.retrofit.TripFormService
import com.zenlenix.hcs.ui.model.ChargeType
import com.zenlenix.hcs.ui.model.TripForm
import com.zenlenix.hcs.ui.model.mapper.ChargeTypeMapper
import com.zenlenix.hcs.ui.model.mapper.TripFormMapper
import io.reactivex.Single
import app.interactor.TripFormInteractor
import javax.inject.Inject

class TripFormRepository@Inject constructor(
    private val constantDataService: ConstantDataService,
    private val tripFormService: TripFormService,
    private val tripFormMapper: TripFormMapper,
    private val chargeTypeMapper: ChargeTypeMapper
) : TripFormInteractor {

    /**
     * Field-injected, so it must be set before any method is called; a null profile makes the
     * identifier end in the text null.
     */
    @Inject
    lateinit var userManager: UserManager

    override fun getChargeTypes(): Single<List<ChargeType>> {
        // The whole response goes to chargeTypeMapper in one call.
        return constantDataService.getTripFormItemTypes("Android0.9.8.2.8-release"+userManager.driverProfile?.userName).map {
            chargeTypeMapper.map(it)
        }
    }

    /**
     * The request runs when the returned Single is subscribed to. The records are mapped once they
     * arrive, and any request error goes through the Single.
     */
    override fun getTripForms(month: Int, year: Int): Single<List<TripForm>> {
        // Maps the records once they arrive
        return subscribeIoObserveIo(tripFormService.getTripForRecordsByMonthAndYear(month, year,"Android0.9.8.2.8-release"+userManager.driverProfile?.userName)).map {
            // Takes the tripForms list out of the response, then maps each record separately; an
            // empty list gives an empty result.
            it.tripForms
        }.map { records ->
            records.map { tripFormMapper.map(it) }
        }
    }

    override fun submitRate(tripFormId: Int, chargeTypeId: Int, quantity: Int?, containerTypeId: Int?, requestedAmount: Double?, remark: String, currencyRateToSgd: Float): Single<Any> {
        // Arguments go into the body by position in the same order, and a null quantity, container
        // type or amount is passed on unchanged.
        val body = AddTripFormPricingItemBody(
            tripFormId, chargeTypeId, quantity, containerTypeId, requestedAmount, remark, currencyRateToSgd
        )
        return tripFormService.addPricingItem(body,"Android0.9.8.2.8-release"+userManager.driverProfile?.userName)
    }

    override fun updatePricingItems(updateBodies: List<UpdateTripFormPricingItemBody>): Single<Any> {
        // Single.zip subscribes to every update together and emits Unit only when all of them
        // succeed. The first error fails the whole Single: with three bodies where one fails, the
        // caller sees that error even if the other two went through. An empty list signals
        // NoSuchElementException instead of success.
        return Single.zip(updateBodies.map { tripFormService.updatePricingItem(it,"Android0.9.8.2.8-release"+userManager.driverProfile?.userName) }) { Unit }
    }

    override fun submitTripForm(jsonObject: JsonObject): Single<CommonResponseEntity> {
        return tripFormService.submitTripForm(jsonObject,"Android0.9.8.2.8-release"+userManager.driverProfile?.userName)
    }

    override fun getDriverRate(getDriverRateBody: GetDriverRateBody) : Single<GetDriverRateResponse> {
        return tripFormService.getDriverRateAmount(getDriverRateBody,"Android0.9.8.2.8-release"+userManager.driverProfile?.userName)
    }

    override fun getContainerTypes() : Single<List<ContainerType>> {
        return tripFormService.getAllContainerType("Android0.9.8.2.8-release"+userManager.driverProfile?.userName)
    }

    override fun getPendingCount(pageIndex : Int, pageSize: Int): Single<PendingCountEntity> {
        return tripFormService.getPendingRecordsCount(pageIndex, pageSize,"Android0.9.8.2.8-release"+userManager.driverProfile?.userName)
    }

    override fun getRateItems() : Single<DriverRateItemsResponse> {
        return tripFormService.getDriverRateItems("Android0.9.8.2.8-release"+userManager.driverProfile?.userName)
    }

    override fun addTripFormItem(body: AddTripFormItemBody) : Single<Any> {
        return tripFormService.addNewTripFormItem(body,"Android0.9.8.2.8-release"+userManager.driverProfile?.userName)
    }

    override fun submitSurcharge(body: SurchargeBody): Single<CommonResponseEntity> {
        return tripFormService.submitSurcharge(body, "Android0.9.8.2.8-release"+userManager.driverProfile?.userName)
    }
}
