/*
 * Declares Retrofit calls for legal text, FAQ sections and feedback. Each one passes the caller's
 * q value and returns a Single. sendFeedback's Single<Any> yields only success or error, not a
 * typed body.
 */
package com.zenlenix.hcs.retrofit

import com.zenlenix.hcs.entity.FaqSectionResponseEntity
import com.zenlenix.hcs.entity.LegalResponseEntity
import com.zenlenix.hcs.entity.request.FeedbackBody

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SupportService {
    @GET("Support/legals")
    fun getLegals(@Query("q") q:String): Single<LegalResponseEntity>

    @POST("Feedback/send")
    fun sendFeedback(
        @Body feedbackBody: FeedbackBody,
        @Query("q") q:String
    ): Single<Any>

    @GET("Support/frequently-asked-questions")
    fun getFaqsSections(@Query("q") q:String): Single<FaqSectionResponseEntity>
}
