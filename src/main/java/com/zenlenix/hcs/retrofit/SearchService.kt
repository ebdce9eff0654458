/*
 * Groups Retrofit calls for address search, phone verification, password and phone-number changes,
 * and the driver profile. The two address searches use absolute URLs to outside map services and
 * bypass the base URL. The remaining calls resolve against the base URL, and all of them except
 * the profile call carry the caller's q value.
 */
package com.zenlenix.hcs.retrofit

import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.DriverProfileResponseEntity
import com.zenlenix.hcs.entity.EntitySearchResult
import com.zenlenix.hcs.entity.SearchResultEntity
import com.zenlenix.hcs.entity.VerificationCodeEntity
import com.zenlenix.hcs.entity.VerifyCodeResultEntity
import com.zenlenix.hcs.entity.request.PhoneNumberBody
import com.zenlenix.hcs.entity.request.RequestVerificationCodeBody
import com.zenlenix.hcs.entity.request.ResetPasswordBody
import com.zenlenix.hcs.entity.request.VerifyCodeBody

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SearchService {
    /**
     * pageNum selects which page of matches is returned; returnGeom and getAddrDetails are sent as
     * the exact strings the caller passes.
     */
    @GET("https://developers.onemap.sg/commonapi/search?")
    fun search(
        @Query("searchVal") searchVal: String,
        @Query("returnGeom") returnGeom: String,
        @Query("getAddrDetails") getAddrDetails: String,
        @Query("pageNum") pageNum: Int
    ): Single<SearchResultEntity>

    /**
     * The query pairs fixed in the URL are kept and the method's pairs are appended to them.
     * Retrofit omits any query parameter whose value is null, so a null lat or lng sends the
     * search without that coordinate.
     */
    @GET("https://atlas.microsoft.com/search/fuzzy/json?api-version=1.0&subscription-key=YOUR_AZURE_MAPS_KEY&typeahead=true")
    fun searchAzure(
        @Query("query") query: String,
        @Query("lat") lat: Double?,
        @Query("lng") lng: Double?,
        @Query("countrySet") countrySet: String
    ): Single<EntitySearchResult>

    @POST("VerificationCode/generate-and-send-code")
    fun requestVerificationCode(
        @Body phoneNumberBody: RequestVerificationCodeBody,
        @Query("q") q: String
    ): Single<VerificationCodeEntity>

    /**
     * Checks a code the caller received after requestVerificationCode; the two calls use separate
     * body types.
     */
    @POST("VerificationCode/verify-code")
    fun verifyCode(
        @Body phoneNumberBody: VerifyCodeBody,
        @Query("q") q: String
    ): Single<VerifyCodeResultEntity>

    @POST("Password/change-password")
    fun resetCurrentDriverPassword(
        @Body passwordBody: ResetPasswordBody,
        @Query("q") q: String
    ): Single<CommonResponseEntity>

    @POST("Driver/update-mobile-number")
    fun updatePhoneNumber(
        @Body phoneNumberBody: PhoneNumberBody,
        @Query("q") q: String
    ): Single<Any>

    @POST("Password/CheckUser")
    fun checkCurrentUserOrNot(
        @Body phoneNumberBody: PhoneNumberBody,
        @Query("q") q: String
    ): Single<CommonResponseEntity>

    /**
     * Same Driver/profile route and result type as VehicleService.getVehicleData, and likewise
     * sends no q value.
     */
    @GET("Driver/profile")
    fun getAssignedData(): Single<DriverProfileResponseEntity>
}
