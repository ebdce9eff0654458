/*
 * Declares Retrofit GET endpoints that fetch lookup lists, such as job statuses, nationalities,
 * phone codes, charge types, pregate options, trip form items and mobile types. Each returns a
 * Single emitting the whole list once. Only getNationalities and getPhoneCountryCodes take no q
 * parameter. Several endpoints share element types, so one entity class has to fit the JSON of
 * every endpoint that uses it.
 */
package com.zenlenix.hcs.retrofit

import com.zenlenix.hcs.entity.ChargeTypeEntity
import com.zenlenix.hcs.entity.JobStatusEntity
import com.zenlenix.hcs.entity.NationalityEntity
import com.zenlenix.hcs.entity.PhoneCodeEntity
import com.zenlenix.hcs.ui.model.CommonSpinnerItem

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface ConstantDataService {
    @GET("Constant/driver-job-statuses")
    fun getJobStatuses(@Query("q")random:String): Single<List<JobStatusEntity>>

    @GET("Constant/nationalities")
    fun getNationalities(): Single<List<NationalityEntity>>

    @GET("Constant/phone-country-codes")
    fun getPhoneCountryCodes(): Single<List<PhoneCodeEntity>>

    @GET("Constant/types-of-charges-in-job")
    fun getChargeTypes(@Query("q")random:String): Single<List<ChargeTypeEntity>>

    /**
     * These three pregate lists are decoded straight into the UI model CommonSpinnerItem, so the
     * server's item shape must match that class.
     */
    @GET("Constant/types-of-psa-pregate-purpose")
    fun getPregatePurposes(@Query("q")random:String): Single<List<CommonSpinnerItem>>

    @GET("Constant/types-of-psa-pregate-trailer")
    fun getPregateTrailerTypes(@Query("q")random:String): Single<List<CommonSpinnerItem>>

    @GET("Constant/types-of-psa-pregate-trailer-size")
    fun getPregateTrailerSizes(@Query("q")random:String): Single<List<CommonSpinnerItem>>


    /**
     * Both trip form lists reuse ChargeTypeEntity as their element type.
     */
    @GET("Constant/types-of-trip-form-item")
    fun getTripFormItemTypes(@Query("q")random:String): Single<List<ChargeTypeEntity>>

    @GET("Constant/types-of-trip-form-item-pricing")
    fun getTripFormPricingItemTypes(@Query("q")random:String): Single<List<ChargeTypeEntity>>

    /**
     * Mobile types and force-update driver types reuse JobStatusEntity as their element type.
     */
    @GET("Constant/types-of-mobile")
    fun getMobileTypes(@Query("q")random:String): Single<List<JobStatusEntity>>

    @GET("Constant/types-of-force-update-applicable-driver")
    fun getTypeOfDriversForForceUpdate(@Query("q")random:String): Single<List<JobStatusEntity>>

}
