/*
 * Declares Retrofit endpoints for chat history, sending text, files and attachment URLs, read and
 * unread tracking, shift updates and trip messaging. Each method returns an RxJava Single that
 * emits one decoded body or an error.
 */
package com.zenlenix.hcs.retrofit

import com.zenlenix.hcs.entity.ChatRecordsResponseEntity
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.NewRecordNumberEntity
import com.zenlenix.hcs.entity.UpdateShiftEntity
import com.zenlenix.hcs.entity.request.ChatRequestEntity
import com.zenlenix.hcs.entity.request.PsaRequestBody
import com.zenlenix.hcs.entity.request.TextChatBody
import com.zenlenix.hcs.entity.request.UpdateShiftBody

import io.reactivex.Single

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ChatService {
    /**
     * Paging is carried in the path, so getRecords(20, 10, q) requests Chat/records/20/10.
     */
    @GET("Chat/records/{startingIndex}/{numberOfRecords}")
    fun getRecords(
        @Path("startingIndex") startingPoint: Int,
        @Path("numberOfRecords") recordCount: Int,
        @Query("q") random: String
    ): Single<ChatRecordsResponseEntity>

    @POST("Chat/add-text-chat")
    fun sendText(
        @Body textChatBody: TextChatBody,
        @Query("q") random: String
    ): Single<CommonResponseEntity>

    @POST("Chat/read")
    fun setMessagesAsRead(
        @Query("q") random: String
    ): Single<Any>

    /**
     * The caller must build the MultipartBody.Part, including its form field name and file body,
     * before passing it in.
     */
    @Multipart
    @POST("Chat/add-file-chat")
    fun sendAttachment(
        @Part multipartBody: MultipartBody.Part,
        @Query("q") random: String
    ): Single<Any>

    @GET("Chat/number-of-new-records")
    fun getNumberOfNewRecords(
        @Query("q") random: String
    ): Single<NewRecordNumberEntity>

    /**
     * This uses the same path, body and result type as DriverService.updateShift.
     */
    @POST("Driver/shift")
    fun updateShift(
        @Body updateShiftBody: UpdateShiftBody,
        @Query("q") random: String
    ): Single<UpdateShiftEntity>

    /**
     * This is the only endpoint here without a q parameter.
     */
    @POST("Chat/add-attachment-url-as-text-chat")
    fun sendUrlasAttatchments(
        @Body request: ChatRequestEntity
    ): Single<CommonResponseEntity>


    /**
     * Retrofit sends an absolute URL like this one as written and does not apply the instance's
     * base URL, so these two calls reach a different host.
     */
    @POST("https://messaging.example/api/PSAMessaging/send-trip-message")
    fun sendTripMessage(
        @Body body: PsaRequestBody,
        @Query("q") random: String
    ): Single<CommonResponseEntity>


    /**
     * The message id travels as the id query parameter, next to q, with no request body.
     */
    @POST("https://messaging.example/api/PSAMessaging/update-message-receiving-time")
    fun sendPSAMessageId(
        @Query("id") messageId: String,
        @Query("q") random: String
    ): Single<CommonResponseEntity>
}
