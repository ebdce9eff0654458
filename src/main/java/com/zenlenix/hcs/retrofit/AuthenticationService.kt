/*
 * Declares Retrofit endpoints for login, driver registration, password flows, phone verification,
 * number change and account deletion. Each method returns an RxJava Single that emits the decoded
 * response body once or signals an error. All paths are relative, so they resolve against the base
 * URL of the Retrofit instance that creates this interface. Every call except the three login
 * methods also appends a caller-supplied q query parameter.
 */
package com.zenlenix.hcs.retrofit

import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.ErrorTokenEntity
import com.zenlenix.hcs.entity.LoginEntity
import com.zenlenix.hcs.entity.TokenEntity
import com.zenlenix.hcs.entity.VerificationCodeEntity
import com.zenlenix.hcs.entity.VerifyCodeResultEntity
import com.zenlenix.hcs.entity.request.ChangePasswordBody
import com.zenlenix.hcs.entity.request.LoginBody
import com.zenlenix.hcs.entity.request.PhoneNumberBody
import com.zenlenix.hcs.entity.request.RegisterDriverBody
import com.zenlenix.hcs.entity.request.RequestVerificationCodeBody
import com.zenlenix.hcs.entity.request.ResetPasswordBody
import com.zenlenix.hcs.entity.request.VerifyCodeBody

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthenticationService {

    /**
     * signIn, login and getLoginError all POST the same LoginBody to the same path and differ only
     * in the entity the response is decoded into, so the caller picks the shape by picking the
     * method.
     */
    @POST("Authenticate/login")
    fun signIn(@Body loginBody: LoginBody): Single<LoginEntity>

    @POST("Authenticate/login")
    fun login(@Body loginBody: LoginBody): Single<TokenEntity>

    @POST("Authenticate/login")
    fun getLoginError(@Body loginBody: LoginBody): Single<ErrorTokenEntity>

    @POST("Registration/register-driver")
    fun registerDriver(@Body body: RegisterDriverBody, @Query("q") random: String): Single<CommonResponseEntity>

    /**
     * This method targets the change-password path, while changePassword below targets
     * Password/reset, so callers should go by the path.
     */
    @POST("Password/change-password")
    fun resetCurrentDriverPassword(
        @Body body: ResetPasswordBody,
        @Query("q") random: String
    ): Single<CommonResponseEntity>

    @POST("Password/CheckUser")
    fun checkCurrentUserOrNot(
        @Body body: PhoneNumberBody,
        @Query("q") random: String
    ): Single<CommonResponseEntity>

    @POST("Password/reset")
    fun changePassword(
        @Body body: ChangePasswordBody,
        @Query("q") random: String
    ): Single<CommonResponseEntity>

    @POST("VerificationCode/generate-and-send-code")
    fun requestVerificationCode(
        @Body body: RequestVerificationCodeBody,
        @Query("q") random: String
    ): Single<VerificationCodeEntity>

    @POST("VerificationCode/verify-code")
    fun verifyCode(
        @Body body: VerifyCodeBody,
        @Query("q") random: String
    ): Single<VerifyCodeResultEntity>

    /**
     * Single<Any> leaves the response body without a fixed entity type, so callers get back an
     * untyped value.
     */
    @POST("Driver/update-mobile-number")
    fun updatePhoneNumber(
        @Body body: PhoneNumberBody,
        @Query("q") random: String
    ): Single<Any>


    /**
     * Sends no request body; only the q parameter goes with the call.
     */
    @POST("Driver/delete-account")
    fun deleteAccount(
        @Query("q") random: String
    ): Single<Any>
}
