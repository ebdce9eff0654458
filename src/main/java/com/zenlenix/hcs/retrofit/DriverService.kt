/*
 * Declares Retrofit endpoints for the driver profile, profile picture upload, ePOD document
 * creation, company pairing and shift updates. Each returns a Single with one decoded result or an
 * error. getProfile is the only method here that sends deviceID instead of q.
 */
package com.zenlenix.hcs.retrofit

import com.zenlenix.hcs.entity.CompanyPairingResponseEntity
import com.zenlenix.hcs.entity.DriverProfileResponseEntity
import com.zenlenix.hcs.entity.EpodEntity
import com.zenlenix.hcs.entity.UpdateShiftEntity
import com.zenlenix.hcs.entity.request.CompanyRequestBody
import com.zenlenix.hcs.entity.request.EpodBody
import com.zenlenix.hcs.entity.request.UpdateShiftBody

import io.reactivex.Single

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface DriverService {
    @GET("Driver/profile")
    fun getProfile(@Query("deviceID") deviceId: String):Single<DriverProfileResponseEntity>

    /**
     * The caller supplies a ready-built multipart image part, and the result is left untyped as
     * Any.
     */
    @Multipart
    @POST("Driver/update-profile-picture")
    fun uploadProfilePicture(
        @Part imagePart:MultipartBody.Part,
        @Query("q") random:String
    ): Single<Any>

    /**
     * Because this URL is absolute, Retrofit ignores the base URL and posts the EpodBody to a
     * separate host.
     */
    @POST("https://documents.example/createpdf")
    fun getEpodUrl(@Body epodBody: EpodBody, @Query("q") random:String): Single<EpodEntity>

    @GET("Driver/paired-company")
    fun getCompanyPairing(@Query("q") random:String): Single<CompanyPairingResponseEntity>

    /**
     * Accept, reject and unpair all send the same CompanyRequestBody and differ only in path.
     */
    @POST("Driver/accept-pair-with-company")
    fun acceptCompany(
        @Body companyRequestBody: CompanyRequestBody,
        @Query("q") random:String
    ): Single<Any>

    @POST("Driver/reject-pair-with-company")
    fun rejectCompany(
        @Body companyRequestBody: CompanyRequestBody,
        @Query("q") random:String
    ): Single<Any>

    @POST("Driver/unpair-company")
    fun unpairCompany(
        @Body companyRequestBody: CompanyRequestBody,
        @Query("q") random:String
    ): Single<Any>

    /**
     * This call uses the same path and types as ChatService.updateShift.
     */
    @POST("Driver/shift")
    fun updateShift(
        @Body updateShiftBody: UpdateShiftBody,
        @Query("q") random: String
    ): Single<UpdateShiftEntity>
}
