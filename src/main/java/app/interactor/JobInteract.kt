/*
 * Declares the job calls of both platforms: the plain methods and the ones marked OET, which
 * mostly take a job id and a container's sequence number. The build methods return lists of
 * Singles instead of one call, so the caller chooses how to combine and subscribe them.
 */
package app.interactor

import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.JobContainerCollectedTimeResponse
import com.zenlenix.hcs.entity.TrailerResponseEntity
import com.zenlenix.hcs.entity.request.AddChargeBodyRequest
import com.zenlenix.hcs.entity.request.AddChargeListBody
import com.zenlenix.hcs.entity.request.CancelRequestBody
import com.zenlenix.hcs.entity.request.CntrNoUpdateRequestOET
import com.zenlenix.hcs.entity.request.JobContainerCollectedTimeRequest
import com.zenlenix.hcs.entity.request.PregateRequestBody
import com.zenlenix.hcs.entity.request.SealNoUpdateRequestOET
import com.zenlenix.hcs.entity.request.TTAPSARequestBody
import com.zenlenix.hcs.entity.request.TareWeightUpdateRequestOET
import com.zenlenix.hcs.entity.request.TripPriceItem
import com.zenlenix.hcs.ui.model.EditingContainerNumbers
import com.zenlenix.hcs.ui.model.EditingTareWeights
import com.zenlenix.hcs.ui.model.JobListItem
import io.reactivex.Single
import app.model.SealItem

/**
 * Job detail, container, charge and PSA calls; implemented by JobRepositoryImpl.
 */
interface JobInteract {
    /**
     * trailer and the lists in the three methods below are nullable, and each build method also
     * takes a mobileOS string.
     */
    fun buildTrailerAssignments(jobId: Int, trailer: String?, mobileOS: String): List<Single<Any>>
    fun buildTareWeightUpdates(jobId: Int, tareWeights: List<EditingTareWeights>?, mobileOS: String): List<Single<Any>>
    fun buildContainerNumberUpdates(jobId: Int, containerNumbers: List<EditingContainerNumbers>?, mobileOS: String): List<Single<Any>>
    fun buildSealNumberUpdates(jobId: Int, sealNumbers: List<SealItem>?, mobileOS: String): List<Single<Any>>
    fun updateAdditionalCharges(charges: AddChargeListBody): Single<Any>
    /**
     * Adds a mutable list of charges to one job, while updateAdditionalCharges takes its charges
     * already wrapped in a request body.
     */
    fun addCharges(jobId: Int, charges: MutableList<AddChargeBodyRequest>): Single<Any>
    fun startPsaTrip(pregateRequestBody: PregateRequestBody): Single<CommonResponseEntity>
    /**
     * jobId is a nullable String here, whereas the other calls take an Int.
     */
    fun sendDriverProfile(requestBody: TTAPSARequestBody, jobId: String?): Single<CommonResponseEntity>
    fun getTrailer(searchWords: String): Single<TrailerResponseEntity>
    fun getJobDetail(jobId: Int): Single<JobListItem>
    /**
     * endJob and endJobOET both take only the job id.
     */
    fun endJob(jobId: Int): Single<Any>
    /**
     * containerSeq picks the container within the job, and the OET updates below take the same
     * pair.
     */
    fun updateSealNumber(jobId: Int, containerSeq: Int, sealNoUpdateRequest: SealNoUpdateRequestOET): Single<CommonResponseEntity>
    fun deleteCharge(jobId: Int, chargeId: Int): Single<Any>
    fun updateContainerCollectedTime(containerCollectRequest: JobContainerCollectedTimeRequest): Single<JobContainerCollectedTimeResponse>
    fun cancelJob(cancelRequestBody: CancelRequestBody): Single<Any>
    /**
     * Deletes by the whole TripPriceItem, not by an id.
     */
    fun deleteTripPrice(tripPriceItem: TripPriceItem): Single<CommonResponseEntity>
    fun endJobOET(jobId: Int): Single<Any>
    fun updateTareWeightOET(jobId: Int, containerSeq: Int, tareWeightUpdateRequest: TareWeightUpdateRequestOET): Single<CommonResponseEntity>
    fun collectContainerOET(jobId: Int, containerSeq: Int): Single<CommonResponseEntity>
    fun updateContainerNumberOET(jobId: Int, containerSeq: Int, cntrNoUpdateRequestOET: CntrNoUpdateRequestOET): Single<CommonResponseEntity>
}
