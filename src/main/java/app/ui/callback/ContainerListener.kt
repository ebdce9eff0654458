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
 * Every value here may be null, so implementations must check before use.
 */
interface ContainerListener {
    fun onContainerPriceSelected(priceItem: TripPriceItem?)
    fun onContainersCleared()
    fun onContainerCountChanged(containerCount: Int, sealCount: Int)
    fun onCollectedTimeSubmit(collectedTimeRequest: JobContainerCollectedTimeRequest?)
    /**
     * Returns a Single so the caller can wait on the submission; it may itself be null.
     */
    fun submitPregate(requestBody: PregateRequestBody?): Single<CommonResponseEntity?>?
    fun onContainerNumberEntered(containerNumber: String?)
    /**
     * length and arraySize describe the saved container list; the two lists may be null.
     */
    fun onContainersSaved(length: Int, arraySize: String?, jobContainerList: List<EditingContainerNumbers?>?, transformedSealItemList: List<SealItem?>?)
    /**
     * status says whether the remote call succeeded; result may be null on failure.
     */
    fun onRemoteResult(result: JsonObject?, status: Boolean)
    fun onContainerSelected(jobId: Int)
    fun onContainerBack()
    fun onContainerRetry()
}
