/*
 * Turns job, trailer, container, seal, charge and trip actions into JobService calls, each
 * returning an RxJava Single. Almost every call sends a second string argument built from the same
 * literal prefix plus the driver profile's userName, read from the injected UserManager at call
 * time. The build methods for trailers, tare weights, container numbers and seals turn editing
 * lists into lists of Singles and leave subscribing to the caller. getJobDetail is the one method
 * that reshapes its response, mapping it into a JobListItem.
 */
package app.job.data

import android.util.Log

import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.JobContainerCollectedTimeResponse
import com.zenlenix.hcs.entity.TrailerResponseEntity
import com.zenlenix.hcs.entity.request.AddChargeBodyRequest
import com.zenlenix.hcs.entity.request.AddChargeListBody
import com.zenlenix.hcs.entity.request.AddChargeListBodyRequest
import com.zenlenix.hcs.entity.request.CancelRequestBody
import com.zenlenix.hcs.entity.request.CntrNoUpdateRequestOET
import com.zenlenix.hcs.entity.request.ContainerNumberBody
import com.zenlenix.hcs.entity.request.ContainerSealNumberBody
import com.zenlenix.hcs.entity.request.DeleteChargeBody
import com.zenlenix.hcs.entity.request.JobContainerCollectedTimeRequest
import com.zenlenix.hcs.entity.request.JobRequestBody
import com.zenlenix.hcs.entity.request.JobTrailerBody
import com.zenlenix.hcs.entity.request.PregateRequestBody
import com.zenlenix.hcs.entity.request.SealNoUpdateRequestOET
import com.zenlenix.hcs.entity.request.TTAPSARequestBody
import com.zenlenix.hcs.entity.request.TareWeightUpdateRequestOET
import com.zenlenix.hcs.entity.request.TrailerRequest
import com.zenlenix.hcs.entity.request.TripPriceItem
import com.zenlenix.hcs.entity.request.UpdateTareWeightBody
import com.zenlenix.hcs.retrofit.JobService
import com.zenlenix.hcs.ui.model.EditingContainerNumbers
import com.zenlenix.hcs.ui.model.EditingTareWeights
import com.zenlenix.hcs.ui.model.JobListItem
import com.zenlenix.hcs.ui.model.mapper.JobListItemMapper

import app.util.parseFloatOrZero
import app.contracts.UserManager
import app.model.SealItem
import io.reactivex.Single
import app.interactor.JobInteract

import javax.inject.Inject

/**
 * Implements JobInteract over the injected JobService, with JobListItemMapper used only by
 * getJobDetail.
 */
class JobRepositoryImpl @Inject constructor(
    private val jobService: JobService,
    private val jobListItemMapper: JobListItemMapper
) : JobInteract {

    /**
     * Filled by field injection after construction, so reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var userManager: UserManager

    /**
     * Builds a JobTrailerBody from the job, the trailer number and the profile's companyId. If the
     * profile is null, companyId.toString() yields the text "null" rather than failing.
     */
    fun assignTrailerCall(jobId: Int, trailerNumber: String, mobileOS: String): Single<Any> {
        val request = JobTrailerBody(
            jobId,
            trailerNumber,
            userManager.getDriverProfile()?.companyId.toString(),
            "Android",
            mobileOS,
            "Version 0.9.8.2.8-release"
        )

        // Like the other header strings in this class, a null profile makes Kotlin string
        // concatenation append "null" instead of a userName.
        return jobService.assignTrailer(
            request,
            "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName
        )

    }

    /**
     * Sends the tare weight as an already parsed Float, so any string parsing must happen in the
     * caller, as buildTareWeightUpdates does.
     */
    fun updateTareWeight(jobId: Int, containerId: Int, tareWeight: Float): Single<Any> {
        val tareWeightUpdateRequest = UpdateTareWeightBody(jobId, containerId, tareWeight)
        return jobService.updateTareWeight(
            tareWeightUpdateRequest,
            "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName
        )
    }

    /**
     * A null trailer gives an empty list and a non-null one gives exactly one Single, so callers
     * can merge the result with the other update lists without a null check.
     */
    override fun buildTrailerAssignments(
        jobId: Int,
        trailer: String?,
        mobileOS: String
    ): List<Single<Any>> {
        val trailerAssignments = mutableListOf<Single<Any>>()
        // The driver profile is read here, when the Single is built, not when it is later
        // subscribed.
        trailer?.let { trailerNumber ->
            trailerAssignments.add(assignTrailerCall(jobId, trailerNumber, mobileOS))
        }
        return trailerAssignments
    }

    /**
     * Gives one Single per entry that has a tareWeight. For example, entries with weights "1200",
     * null and "950" give two Singles.
     */
    override fun buildTareWeightUpdates(
        jobId: Int,
        tareWeights: List<EditingTareWeights>?,
        mobileOS: String
    ): List<Single<Any>> {
        val tareWeightUpdates = mutableListOf<Single<Any>>()
        // Uses the not-null assertion, so a null list throws NullPointerException. An empty list
        // returns an empty result.
        tareWeights!!.forEach { tareWeight ->
            val containerId = tareWeight.containerId
            // Entries with a null tareWeight are skipped. A non-null string is converted with
            // parseFloatOrZero before it is sent.
            tareWeight.tareWeight?.let { tareWeightValue ->
                tareWeightUpdates.add(updateTareWeight(jobId, containerId, parseFloatOrZero(tareWeightValue)))
            }
        }
        return tareWeightUpdates
    }

    /**
     * Sends a ContainerNumberBody that the caller has fully built, adding only the userName
     * header.
     */
    fun updateContainerNumber(containerNumberBody: ContainerNumberBody): Single<Any> {
        return jobService.updateContainerNumber(
            containerNumberBody,
            "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName
        )
    }

    /**
     * Builds one ContainerNumberBody per entry with a containerNumber and wraps each in a Single
     * without subscribing. A null list throws, an empty list gives an empty result.
     */
    override fun buildContainerNumberUpdates(
        jobId: Int,
        containerNumbers: List<EditingContainerNumbers>?,
        mobileOS: String
    ): List<Single<Any>> {
        val containerNumberUpdates = mutableListOf<Single<Any>>()
        containerNumbers!!.forEach { containerNumber ->
            val containerId = containerNumber.containerId
            // Entries whose containerNumber is null are dropped, so the result can be shorter than
            // the input.
            containerNumber.containerNumber?.let { containerNumberValue ->
                val containerNumberRequest = ContainerNumberBody(
                    jobId,
                    containerId,
                    containerNumberValue,
                    userManager.getDriverProfile()?.companyId.toString(),
                    mobileOS,
                    "Android",
                    "Version 0.9.8.2.8-release"
                )
                containerNumberUpdates.add(updateContainerNumber(containerNumberRequest))
            }
        }

        return containerNumberUpdates
    }

    /**
     * Builds a ContainerSealNumberBody from the job, container and seal value, with the profile's
     * companyId turned into a string.
     */
    fun updateContainerSeal(jobId: Int, containerId: Int, sealNumber: String, mobileOS: String): Single<Any> {
        val containerSealNumberBody = ContainerSealNumberBody(
            jobId,
            containerId,
            sealNumber,
            userManager.getDriverProfile()?.companyId.toString(),
            "Android",
            mobileOS,
            "Version 0.9.8.2.8-release"
        )
        return jobService.updateContainerSealNumber(
            containerSealNumberBody,
            "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName
        )
    }

    /**
     * Follows the same pattern as the other build methods, giving one Single per SealItem whose
     * sealNumber is non-null.
     */
    override fun buildSealNumberUpdates(
        jobId: Int,
        sealNumbers: List<SealItem>?,
        mobileOS: String
    ): List<Single<Any>> {
        val sealNumberUpdates = mutableListOf<Single<Any>>()
        // A null sealNumbers list throws here through the not-null assertion.
        sealNumbers!!.forEach { sealNumber ->
            val containerId = sealNumber.containerId
            sealNumber.sealNumber?.let { sealValue ->
                sealNumberUpdates.add(updateContainerSeal(jobId, containerId, sealValue, mobileOS))
            }

        }
        return sealNumberUpdates
    }

    /**
     * Forwards the caller's charge list unchanged with the userName header.
     */
    override fun updateAdditionalCharges(charges: AddChargeListBody): Single<Any> {
        return jobService.updateAdditionalCharges(
            charges,
            "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName
        )
    }

    /**
     * Wraps the jobId and the caller's mutable charge list in one AddChargeListBodyRequest, so all
     * charges go in a single request.
     */
    override fun addCharges(jobId: Int, charges: MutableList<AddChargeBodyRequest>): Single<Any> {
        val addChargeListBodyRequest = AddChargeListBodyRequest(jobId, charges)
        return jobService.addCharges(
            addChargeListBodyRequest,
            "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName
        )
    }

    /**
     * The header string here also appends the profile's phoneNumber and primeMoverNo and the
     * request's tripID, in that order. It reads the profile three times, and any null part appears
     * as "null".
     */
    override fun startPsaTrip(pregateRequestBody: PregateRequestBody): Single<CommonResponseEntity> {
        return jobService.startPSATrip(
            pregateRequestBody,
            "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName +
                    userManager.getDriverProfile()?.phoneNumber + userManager.getDriverProfile()?.primeMoverNo +
                    pregateRequestBody.tripID
        )
    }

    /**
     * Builds the same extended header as startPsaTrip, but ends it with the jobId parameter, so a
     * null jobId appends "null".
     */
    override fun sendDriverProfile(
        requestBody: TTAPSARequestBody,
        jobId: String?
    ): Single<CommonResponseEntity> {
        return jobService.sendTTAPSA(
            requestBody,
            "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName +
                    userManager.getDriverProfile()?.phoneNumber + userManager.getDriverProfile()?.primeMoverNo +
                    jobId
        )
    }

    /**
     * Wraps the search text in a TrailerRequest and returns the service's suggestion response
     * unchanged.
     */
    override fun getTrailer(searchWords: String): Single<TrailerResponseEntity> {
        val trailerRequest = TrailerRequest(searchWords)
        return jobService.getTrailerSuggestionWords(
            trailerRequest,
            "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName
        )
    }

    /**
     * Maps the response's job field through JobListItemMapper inside the Single. An exception
     * thrown by the mapper therefore reaches subscribers as an error.
     */
    override fun getJobDetail(jobId: Int): Single<JobListItem> {
        // Logs the requested jobId at error level each time details are requested.
        Log.e("Detail", jobId.toString())
        return jobService.getJobDetails(
            jobId,
            "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName
        ).map { jobDetails ->
            jobListItemMapper.map(jobDetails.job)
        }
    }

    /**
     * Wraps the id in a JobRequestBody, unlike endJobOET, which passes the raw id.
     */
    override fun endJob(jobId: Int): Single<Any> {
        val jobRequestBody = JobRequestBody(jobId)

        return jobService.endJob(
            jobRequestBody,
            "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName
        )
    }

    /**
     * Passes jobId and containerSeq as separate arguments next to the request body, and uses
     * containerSeq where the non-OET seal update uses containerId.
     */
    override fun updateSealNumber(
        jobId: Int,
        containerSeq: Int,
        sealNoUpdateRequest: SealNoUpdateRequestOET
    ): Single<CommonResponseEntity> {
        return jobService.updateSealNumberOET(
            jobId,
            containerSeq,
            sealNoUpdateRequest,
            "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName
        )
    }

    /**
     * Identifies the charge to delete by both jobId and chargeId in one DeleteChargeBody.
     */
    override fun deleteCharge(jobId: Int, chargeId: Int): Single<Any> {
        val deleteChargeBody = DeleteChargeBody(jobId, chargeId)
        return jobService.deleteCharge(
            deleteChargeBody,
            "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName
        )
    }

    /**
     * Returns the service's typed collected-time response without mapping it.
     */
    override fun updateContainerCollectedTime(containerCollectRequest: JobContainerCollectedTimeRequest): Single<JobContainerCollectedTimeResponse> {
        return jobService.updateContainerCollectedTime(
            containerCollectRequest,
            "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName
        )
    }

    /**
     * Forwards the caller's cancel body unchanged.
     */
    override fun cancelJob(cancelRequestBody: CancelRequestBody): Single<Any> {
        return jobService.cancelJob(
            cancelRequestBody,
            "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName
        )
    }

    /**
     * Sends the whole TripPriceItem as the deletion body.
     */
    override fun deleteTripPrice(tripPriceItem: TripPriceItem): Single<CommonResponseEntity> {
        return jobService.deleteTripPricingForm(
            tripPriceItem,
            "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName
        )
    }

    /**
     * Passes the jobId directly to the service, with no request body wrapper.
     */
    override fun endJobOET(jobId: Int): Single<Any> {
        return jobService.endJobOET(
            jobId,
            "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName
        )
    }

    /**
     * Uses the same jobId and containerSeq addressing as the other OET updates.
     */
    override fun updateTareWeightOET(jobId: Int, containerSeq: Int, tareWeightUpdateRequest: TareWeightUpdateRequestOET): Single<CommonResponseEntity> {
        return jobService.updateTareWeightOET(
            jobId,
            containerSeq,
            tareWeightUpdateRequest,
            "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName
        )
    }

    /**
     * Sends no body, only the job, the container sequence and the header.
     */
    override fun collectContainerOET(jobId: Int, containerSeq: Int): Single<CommonResponseEntity> {
        return jobService.collectContainerOET(
            jobId,
            containerSeq,
            "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName
        )
    }

    /**
     * Completes the OET group with jobId and containerSeq addressing and returns the
     * CommonResponseEntity unchanged.
     */
    override fun updateContainerNumberOET(jobId: Int, containerSeq: Int, cntrNoUpdateRequestOET: CntrNoUpdateRequestOET): Single<CommonResponseEntity> {
        return jobService.updateContainerNumberOET(
            jobId,
            containerSeq,
            cntrNoUpdateRequestOET,
            "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName
        )
    }
}
