package app.ui.callback

import app.model.SealItem
import com.google.gson.JsonObject
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.request.JobContainerCollectedTimeRequest
import com.zenlenix.hcs.entity.request.PregateRequestBody
import com.zenlenix.hcs.entity.request.TripPriceItem
import com.zenlenix.hcs.ui.model.EditingContainerNumbers
import io.reactivex.Single

/**
 * Callbacks of the job screen's containers, trailer, pregate and trip form to its presenter.
 */
interface ContainerListener {
    fun onContainerPriceSelected(priceItem: TripPriceItem)
    fun onContainersCleared()
    fun onContainerCountChanged(containerCount: Int, sealCount: Int)
    fun onCollectedTimeSubmit(collectedTimeRequest: JobContainerCollectedTimeRequest)
    /**
     * Returns a Single so the caller can wait on the submission.
     */
    fun submitPregate(requestBody: PregateRequestBody): Single<CommonResponseEntity>
    fun onContainerNumberEntered(containerNumber: String)
    /**
     * The job, its remark, the edited container numbers (null when none) and seal numbers.
     */
    fun onContainersSaved(length: Int, arraySize: String?, jobContainerList: List<EditingContainerNumbers>?, transformedSealItemList: List<SealItem>)
    /**
     * status says whether the screen refreshes once the trip form is accepted.
     */
    fun onRemoteResult(result: JsonObject, status: Boolean)
    fun onContainerSelected(jobId: Int)
    fun onContainerBack()
    fun onContainerRetry()
}
