/*
 * Declares Retrofit endpoints for promotions. Each call returns a Single that sends its request
 * when subscribed and emits the parsed body. The auth token always travels as the "q" query
 * parameter.
 */
package com.zenlenix.hcs.service

import com.zenlenix.hcs.entity.NewPromotionCountEntity
import com.zenlenix.hcs.entity.request.PromotionRequest
import com.zenlenix.hcs.ui.model.PromotionEntity
import com.zenlenix.hcs.ui.model.RedeemResponseEntity

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PromotionService {

    @GET("Promotion/number-of-new-promotions")
    fun getNewPromotionCount(
        @Query("q") token: String
    ): Single<NewPromotionCountEntity>

    @GET("Promotion/promotions")
    fun getPromotionData(
        @Query("q") token: String
    ): Single<PromotionEntity>

    /**
     * Shares its request body and response type with getRedeemSituation below; only the posted
     * path differs.
     */
    @POST("Promotion/redeem")
    fun getRedeem(
        @Body promotionRequest: PromotionRequest,
        @Query("q") token: String
    ): Single<RedeemResponseEntity>

    @POST("Promotion/redeem-situation")
    fun getRedeemSituation(
        @Body promotionRequest: PromotionRequest,
        @Query("q") token: String
    ): Single<RedeemResponseEntity>
}
