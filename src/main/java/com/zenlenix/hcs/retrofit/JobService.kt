/*
 * Declares the Retrofit endpoints for a driver's job work: listing and reading jobs,
 * acknowledging, starting, ending and cancelling them, editing container numbers, seals, tare
 * weights and charges, sending GPS points and attachments, and passing trip, pregate and
 * in-position messages to a separate messaging host. Retrofit generates the implementation, so
 * each method only maps its arguments onto a request. @Path values fill URL placeholders, @Query
 * values are appended as parameters, and @Body objects go through the converter the Retrofit
 * instance was built with. Each call returns an RxJava Single that does nothing until subscribed,
 * then emits one parsed response or one error. Most methods take a q value from the caller; the
 * three version lookups do not.
 */
package com.zenlenix.hcs.retrofit

import com.google.gson.JsonObject
import com.zenlenix.hcs.entity.AdvancePregate
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.ContainerNumberResponse
import com.zenlenix.hcs.entity.JobContainerCollectedTimeResponse
import com.zenlenix.hcs.entity.JobDetailResponseOET
import com.zenlenix.hcs.entity.JobDetailsEntity
import com.zenlenix.hcs.entity.JobListEntity
import com.zenlenix.hcs.entity.JobListResponseOET
import com.zenlenix.hcs.entity.LatestReturnObject
import com.zenlenix.hcs.entity.LatestVersionReturnObject
import com.zenlenix.hcs.entity.LocationFromPostalCode
import com.zenlenix.hcs.entity.SoltReturnObject
import com.zenlenix.hcs.entity.TrailerResponseEntity
import com.zenlenix.hcs.entity.TripFormEarningResponse
import com.zenlenix.hcs.entity.UploadAttachmentResponse
import com.zenlenix.hcs.entity.request.AddAttachmentsToChat
import com.zenlenix.hcs.entity.request.AddChargeListBody
import com.zenlenix.hcs.entity.request.AddChargeListBodyRequest
import com.zenlenix.hcs.entity.request.CancelRequestBody
import com.zenlenix.hcs.entity.request.CntrNoUpdateRequestOET
import com.zenlenix.hcs.entity.request.ContainerNumberBody
import com.zenlenix.hcs.entity.request.ContainerSealNumberBody
import com.zenlenix.hcs.entity.request.DeleteChargeBody
import com.zenlenix.hcs.entity.request.DeleteJobAttachmentRequest
import com.zenlenix.hcs.entity.request.InPositionRequestBody
import com.zenlenix.hcs.entity.request.JobContainerCollectedTimeRequest
import com.zenlenix.hcs.entity.request.JobRequestBody
import com.zenlenix.hcs.entity.request.JobTrailerBody
import com.zenlenix.hcs.entity.request.LocationBody
import com.zenlenix.hcs.entity.request.PregateRequestBody
import com.zenlenix.hcs.entity.request.SealNoUpdateRequestOET
import com.zenlenix.hcs.entity.request.TTAPSARequestBody
import com.zenlenix.hcs.entity.request.TareWeightUpdateRequestOET
import com.zenlenix.hcs.entity.request.TrailerRequest
import com.zenlenix.hcs.entity.request.TripPriceItem
import com.zenlenix.hcs.entity.request.UpdateSeenJobRequest
import com.zenlenix.hcs.entity.request.UpdateTareWeightBody
import com.zenlenix.hcs.entity.request.VersionCheck
import com.zenlenix.hcs.entity.response.CheckVersionResponse

import io.reactivex.Single

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface JobService {

    @GET("Job/jobs")
    fun getJobs(@Query("q") q:String): Single<JobListEntity>

    /**
     * The id is substituted into the {jobId} placeholder, so one request fetches exactly one job.
     * For example, jobId 42 becomes Job/42.
     */
    @GET("Job/{jobId}")
    fun getJobDetails(@Path("jobId") jobId: Int,@Query("q") q:String): Single<JobDetailsEntity>

    /**
     * acknowledgeJob, startJob and endJob send the same JobRequestBody type and differ only in
     * path, so the route alone decides which lifecycle step the server records. The Single<Any>
     * result gives callers success or error but no typed body.
     */
    @POST("Job/acknowledge")
    fun acknowledgeJob(
        @Body updateDriverJobBody: JobRequestBody,
        @Query("q") q:String
    ): Single<Any>

    @POST("Job/start-job")
    fun startJob(
        @Body updateDriverJobBody: JobRequestBody,
        @Query("q") q:String
    ): Single<Any>

    @POST("Job/end-job")
    fun endJob(
        @Body updateDriverJobBody: JobRequestBody,
        @Query("q") q:String
    ): Single<Any>

    /**
     * The path must match the server route character for character, including its repeated word.
     */
    @POST("Job/update-container-container-number")
    fun updateContainerNumber(
        @Body updateContainerNumberBodySingle: ContainerNumberBody,
        @Query("q") q:String
    ): Single<Any>

    @POST("Job/update-container-seal-number")
    fun updateContainerSealNumber(
        @Body updateSealNumberBody: ContainerSealNumberBody,
        @Query("q") q:String
    ): Single<Any>

    /**
     * Adding charges sends an AddChargeListBodyRequest, while updateAdditionalCharges sends an
     * AddChargeListBody and deleteCharge sends a DeleteChargeBody, so each charge operation needs
     * its own request shape.
     */
    @POST("Job/add-additional-charges")
    fun addCharges(
        @Body addCharge: AddChargeListBodyRequest,
        @Query("q") q:String
    ): Single<Any>

    @POST("Job/cancel-job")
    fun cancelJob(
        @Body refuseJobBodySingle: CancelRequestBody,
        @Query("q") q:String
    ): Single<Any>

    /**
     * Each location report is its own POST; nothing here batches or queues points.
     */
    @POST("Location/send-gps")
    fun sendDriverLocation(
        @Body locationBody: LocationBody,
        @Query("q") q:String
    ): Single<Any>

    @GET("Location/geocode-by-postal-code")
    fun getLatLngFromPostalCode(
        @Query("postalCode") postalCode: String,
        @Query("q") q:String
    ): Single<LocationFromPostalCode>

    /**
     * An OkHttp RequestBody is sent as given, without the converter. The caller must therefore
     * build the whole payload and its content type before calling.
     */
    @POST("Job/upload-attachment")
    fun addJobAttachment(
        @Body addFileBody: RequestBody,
        @Query("q") q:String
    ): Single<UploadAttachmentResponse>

    /**
     * An absolute URL overrides the Retrofit base URL. This call and the other messaging-host
     * calls therefore reach a different server from the relative Job/ paths, while still using the
     * same client.
     */
    @GET("https://messaging-api.example/api/PSAMessaging/get-container-numbers-by-psa-trip-id")
    fun getContainerNumbers(
        @Query("psaTripId") psaTripId: String,
        @Query("jobType") jobType: String,
        @Query("q") q:String
    ): Single<ContainerNumberResponse>

    /**
     * The block and slot are looked up by prime mover number alone, not by job.
     */
    @GET("https://messaging-api.example/api/PSAMessaging/get-block-and-slot")
    fun getPsaTripBlockAndSlot(
        @Query("primeMoverNumber") primeMoverNumber: String,
        @Query("q") q:String
    ): Single<SoltReturnObject>

    @POST("Job/update-additional-charge")
    fun updateAdditionalCharges(
        @Body chargeListBody: AddChargeListBody,
        @Query("q") q:String
    ): Single<Any>

    @POST("Job/delete-additional-charge")
    fun deleteCharge(
        @Body deleteChargeBody: DeleteChargeBody,
        @Query("q") q:String
    ): Single<Any>

    /**
     * Suggestions are returned for the text in TrailerRequest; assignTrailer is the separate call
     * that links a trailer to a job.
     */
    @POST("Trailer/get-trailer-number-suggestions?q=AndroidVersion0.8.3")
    fun getTrailerSuggestionWords(
        @Body suggestionWordsBody: TrailerRequest,
        @Query("q") q:String
    ): Single<TrailerResponseEntity>

    @POST("Job/assign-trailer")
    fun assignTrailer(
        @Body assignTrailerBody: JobTrailerBody,
        @Query("q") q:String
    ): Single<Any>

    @POST("Job/update-container-tare-weight")
    fun updateTareWeight(
        @Body updateTareWeightBody: UpdateTareWeightBody,
        @Query("q") q:String
    ): Single<Any>

    /**
     * Unlike the Single<Any> calls, this result is parsed into CommonResponseEntity, so callers
     * can read a typed server reply.
     */
    @POST("Job/delete-attachment")
    fun deleteJobAttachment(
        @Body deleteAttachmentRequest: DeleteJobAttachmentRequest,
        @Query("q") q:String
    ): Single<CommonResponseEntity>

    /**
     * Takes no q value, so a VersionCheck body is all it needs.
     */
    @POST("Support/check-version")
    fun getLatestVersion(
        @Body versionCheckRequest: VersionCheck,
    ): Single<LatestReturnObject>


    @POST("https://messaging-api.example/api/PSAMessaging/send-time-to-arrive")
    fun sendTTAPSA(
        @Body request: TTAPSARequestBody,
        @Query("q") q:String
    ): Single<CommonResponseEntity>


    @POST("https://messaging-api.example/api/PSAMessaging/send-yard-operation-message")
    fun sendInPositionPSA(
        @Body request: InPositionRequestBody,
        @Query("q") q:String
    ): Single<CommonResponseEntity>


    /**
     * sendAdvancePregate, sendPsaFunctionForPregate, startPSATrip and sendTripMessagePregateForPSA
     * all POST to the same send-trip-message route and differ only in the body they serialize. The
     * server has to accept each of these shapes at that one route.
     */
    @POST("https://messaging-api.example/api/PSAMessaging/send-trip-message")
    fun sendAdvancePregate(
        @Body request: AdvancePregate,
        @Query("q") q:String
    ): Single<CommonResponseEntity>

    @GET("Support/get-latest-versions")
    fun getAllLatestVersion(): Single<LatestVersionReturnObject>

    /**
     * The mobile type is fixed in the URL, so this call takes no arguments at all.
     */
    @GET("Support/get-mobile-latest-version?mobileType=1")
    fun getAllMobileLatestVersion(): Single<CheckVersionResponse>

    /**
     * Uses the same route, body type and result type as TripFormService.deleteTripPricingForm.
     */
    @POST("TripForm/delete-trip-form-item-pricing")
    fun deleteTripPricingForm(
        @Body request: TripPriceItem,
        @Query("q") q:String
    ): Single<CommonResponseEntity>

    @GET("TripForm/trip-form-earnings")
    fun getTripFormEarning(@Query("q") q:String): Single<TripFormEarningResponse>

    /**
     * A raw JsonObject body is not checked against any typed request class, so its field names
     * must already match what the server expects.
     */
    @POST("https://messaging-api.example/api/PSAMessaging/send-trip-message")
    fun sendPsaFunctionForPregate(
        @Body pregateBody: JsonObject,
        @Query("q") q:String
    ): Single<CommonResponseEntity>

    @POST("https://messaging-api.example/api/PSAMessaging/send-trip-message")
    fun startPSATrip(
        @Body pregateBody: PregateRequestBody,
        @Query("q") q:String
    ): Single<CommonResponseEntity>

    @POST("https://messaging-api.example/api/PSAMessaging/send-trip-message")
    fun sendTripMessagePregateForPSA(
        @Body pregateBody: PregateRequestBody,
        @Query("q") q:String
    ): Single<CommonResponseEntity>


    @POST("Chat/add-attachment-upload-chat")
    fun addAttachmentToChat(
        @Body addAttachmentToChatRequestBody: AddAttachmentsToChat,
        @Query("q") q:String
    ): Single<CommonResponseEntity>

    @POST("Job/see-jobs")
    fun updateSeenJobs(
        @Body updateSeenJobRequest: UpdateSeenJobRequest,
        @Query("q") q:String
    ): Single<CommonResponseEntity>

    /**
     * The result is a typed JobContainerCollectedTimeResponse rather than the common response used
     * by the neighbouring calls.
     */
    @POST("Job/update-container-collected-time")
    fun updateContainerCollectedTime(
        @Body updateSeenJobRequest: JobContainerCollectedTimeRequest,
        @Query("q") q:String
    ): Single<JobContainerCollectedTimeResponse>

    // OptETruckJob related service

    @GET("OptETruckJob/jobs")
    fun getJobsOET(@Query("q") q:String): Single<JobListResponseOET>

    /**
     * The OptETruckJob calls identify the job, and for container edits also the container, through
     * path placeholders rather than body fields.
     */
    @GET("OptETruckJob/jobs/{jobId}")
    fun getJobDetailsOET(@Path("jobId") jobId: Int,@Query("q") q:String): Single<JobDetailResponseOET>

    /**
     * startJobOET and endJobOET send no body; the job id in the path is the only thing the server
     * receives besides q.
     */
    @POST("OptETruckJob/jobs/{jobId}/start")
    fun startJobOET(
        @Path("jobId") jobId: Int,
        @Query("q") q: String
    ): Single<Any>

    @POST("OptETruckJob/jobs/{jobId}/end")
    fun endJobOET(
        @Path("jobId") jobId: Int,
        @Query("q") q: String
    ): Single<Any>

    /**
     * Both ids are substituted into the path, and only the new value travels in the body. For
     * example, jobId 7 and containerId 3 give
     * OptETruckJob/jobs/7/containers/3/update-container-no.
     */
    @POST("OptETruckJob/jobs/{jobId}/containers/{containerId}/update-container-no")
    fun updateContainerNumberOET(
        @Path("jobId") jobId: Int,
        @Path("containerId") containerId: Int,
        @Body updateContainerNumberBodySingle: CntrNoUpdateRequestOET,
        @Query("q") q:String
    ): Single<CommonResponseEntity>

    @POST("OptETruckJob/jobs/{jobId}/containers/{containerId}/update-seal-no")
    fun updateSealNumberOET(
        @Path("jobId") jobId: Int,
        @Path("containerId") containerId: Int,
        @Body updateSealNumberBody: SealNoUpdateRequestOET,
        @Query("q") q:String
    ): Single<CommonResponseEntity>

    @POST("OptETruckJob/jobs/{jobId}/containers/{containerId}/update-tare-weight")
    fun updateTareWeightOET(
        @Path("jobId") jobId: Int,
        @Path("containerId") containerId: Int,
        @Body updateTareWeightBody: TareWeightUpdateRequestOET,
        @Query("q") q:String
    ): Single<CommonResponseEntity>

    /**
     * Collecting a container sends no body; the job and container ids in the path are the whole
     * request.
     */
    @POST("OptETruckJob/jobs/{jobId}/containers/{containerId}/collect-container")
    fun collectContainerOET(
        @Path("jobId") jobId: Int,
        @Path("containerId") containerId: Int,
        @Query("q") q:String
    ): Single<CommonResponseEntity>

}
