/*
 * Declares the Retrofit calls behind trip forms. They read monthly records and pending counts,
 * submit a form, and add, update and delete items, surcharges and pricing lines; others look up
 * container types and driver rates. Month and year arrive as Int query parameters, and @Body
 * objects go through the configured converter. Results come back as RxJava Singles. The add and
 * update pricing and trip-item calls return Any, which gives callers no typed body.
 */
package com.zenlenix.hcs.retrofit

import com.google.gson.JsonObject
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.ContainerType
import com.zenlenix.hcs.entity.DriverRateItemsResponse
import com.zenlenix.hcs.entity.GetDriverRateResponse
import com.zenlenix.hcs.entity.PendingCountEntity
import com.zenlenix.hcs.entity.TripFormRecordsEntity
import com.zenlenix.hcs.entity.request.AddTripFormItemBody
import com.zenlenix.hcs.entity.request.AddTripFormPricingItemBody
import com.zenlenix.hcs.entity.request.CreatePregateRequest
import com.zenlenix.hcs.entity.request.GetDriverRateBody
import com.zenlenix.hcs.entity.request.SurchargeBody
import com.zenlenix.hcs.entity.request.TripFormDelete
import com.zenlenix.hcs.entity.request.TripPriceItem
import com.zenlenix.hcs.entity.request.UpdateTripFormPricingItemBody

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface TripFormService {

    @GET("TripForm/records")
    fun getRecords(@Query("q") q:String): Single<TripFormRecordsEntity>

    /**
     * Same route as getRecords. The only difference is the added month and year parameters, which
     * let the server pick the period to return.
     */
    @GET("TripForm/records")
    fun getTripForRecordsByMonthAndYear(
        @Query("month") month: Int,
        @Query("year") year: Int,
        @Query("q") q:String
    ): Single<TripFormRecordsEntity>

    /**
     * The form is sent as a raw JsonObject, so nothing checks its fields against a typed class
     * before sending.
     */
    @POST("TripForm/submit-trip-form")
    fun submitTripForm(
        @Body submitJobFormPDFBody: JsonObject,
        @Query("q") q:String
    ): Single<CommonResponseEntity>

    /**
     * The server's reply is parsed directly into a List of ContainerType, not into a wrapper
     * object.
     */
    @GET("Constant/types-of-container-size-and-type")
    fun getAllContainerType(@Query("q") q:String): Single<List<ContainerType>>

    /**
     * Counts pending records for the given month and year, using the same parameter pair as
     * getTripForRecordsByMonthAndYear.
     */
    @GET("TripForm/pending-submission-records-count")
    fun getPendingRecordsCount(
        @Query("month") month: Int,
        @Query("year") year: Int,
        @Query("q") q:String
    ): Single<PendingCountEntity>

    @POST("TripForm/delete-trip-form-item")
    fun deleteTripForm(@Body submitJobFormPDFBody: TripFormDelete,
                       @Query("q") q:String): Single<CommonResponseEntity>

    @POST("TripForm/add-new-trip-form-item-surcharge")
    fun submitSurcharge(@Body      submitSurcharge: SurchargeBody,
                                      @Query("q") q:String): Single<CommonResponseEntity>

    @POST("TripForm/add-new-trip-form-item-pricing")
    fun addPricingItem(@Body      addPricingItem: AddTripFormPricingItemBody,
                                      @Query("q") q:String): Single<Any>

    @POST("TripForm/update-trip-form-item-pricing")
    fun updatePricingItem(@Body      updatePricingItem: UpdateTripFormPricingItemBody,
                       @Query("q") q:String): Single<Any>

    @POST("TripForm/delete-trip-form-item-pricing")
    fun deleteTripPricingForm(@Body submitJobFormPDFBody: TripPriceItem,
                       @Query("q") q:String): Single<CommonResponseEntity>

    @POST("TripForm/add-new-trip-form-item-trip")
    fun addNewTripFormItem(@Body      addNewItem: AddTripFormItemBody,
                              @Query("q") q:String): Single<Any>

    @POST("DriverRate/get-assigned-driver-rate-amount")
    fun getDriverRateAmount(@Body updateDriverJobBody: GetDriverRateBody,
                                   @Query("q") q:String): Single<GetDriverRateResponse>

    /**
     * Unlike the other trip-form calls, this one takes no q value and sends only the
     * CreatePregateRequest body.
     */
    @POST("Pregate/send-create-pregate-message")
    fun createPregate(@Body requestBody: CreatePregateRequest): Single<CommonResponseEntity>

    @GET("DriverRate/get-driver-rate-items")
    fun getDriverRateItems(@Query("q") q:String): Single<DriverRateItemsResponse>
}
