/*
 * Declares the trip form calls, each as an RxJava Single. Some read charge types, container types,
 * rates and forms. Others submit rates, pricing updates, items, surcharges and whole forms.
 */
package app.interactor

import com.google.gson.JsonObject
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.ContainerType
import com.zenlenix.hcs.entity.DriverRateItemsResponse
import com.zenlenix.hcs.entity.GetDriverRateResponse
import com.zenlenix.hcs.entity.PendingCountEntity
import com.zenlenix.hcs.entity.request.AddTripFormItemBody
import com.zenlenix.hcs.entity.request.GetDriverRateBody
import com.zenlenix.hcs.entity.request.SurchargeBody
import com.zenlenix.hcs.entity.request.UpdateTripFormPricingItemBody
import com.zenlenix.hcs.ui.model.ChargeType
import com.zenlenix.hcs.ui.model.TripForm
import io.reactivex.Single

/**
 * Trip forms, their pricing items, driver rates and surcharges; implemented by TripFormRepository.
 */
interface TripFormInteractor {
    fun getChargeTypes(): Single<List<ChargeType>>
    /**
     * Takes month before year, the reverse of HistoryInteractor.load.
     */
    fun getTripForms(month: Int, year: Int): Single<List<TripForm>>
    /**
     * quantity, containerTypeId and requestedAmount may be null, while remark and the Float rate
     * to SGD are required.
     */
    fun submitRate(tripFormId: Int, chargeTypeId: Int, quantity: Int?, containerTypeId: Int?, requestedAmount: Double?, remark: String, currencyRateToSgd: Float): Single<Any>
    fun updatePricingItems(updateBodies: List<UpdateTripFormPricingItemBody>): Single<Any>
    /**
     * The form is sent as a raw Gson JsonObject.
     */
    fun submitTripForm(jsonObject: JsonObject): Single<CommonResponseEntity>
    fun getDriverRate(getDriverRateBody: GetDriverRateBody): Single<GetDriverRateResponse>
    fun getContainerTypes(): Single<List<ContainerType>>
    /**
     * Paged by a page index and a page size.
     */
    fun getPendingCount(pageIndex: Int, pageSize: Int): Single<PendingCountEntity>
    fun getRateItems(): Single<DriverRateItemsResponse>
    fun addTripFormItem(body: AddTripFormItemBody): Single<Any>
    fun submitSurcharge(body: SurchargeBody): Single<CommonResponseEntity>
}
