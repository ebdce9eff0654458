/*
 * Declares the one Retrofit call that exchanges a RefreshTokenBody for a new TokenEntity,
 * delivered as a Single that emits once or fails.
 */
package com.zenlenix.hcs.retrofit

import com.zenlenix.hcs.entity.TokenEntity
import com.zenlenix.hcs.entity.request.RefreshTokenBody

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface RefreshTokenService {

    @POST("Authenticate/refresh-token?q=AndroidVersion0.8.3")
    fun refreshToken(
        @Body refreshTokenBody: RefreshTokenBody,
        @Query("q") q:String
    ): Single<TokenEntity>


}
