/*
 * Presenter contract for the job screen: start and dispose bracket its live subscription, and the
 * load and change calls each name the job by its id.
 */
package app.presenter

import com.zenlenix.hcs.entity.request.JobContainerCollectedTimeRequest

/**
 * The job screen's own calls: it starts and stops listening to the job's live events, loads the
 * job, and changes its charges and collected time, each change followed by a fresh load.
 */
interface JobDetailsPresenter {
    fun start()
    fun dispose()
    fun loadJobDetails(jobId: Int)
    fun deleteCharge(jobId: Int, chargeId: Int)
    fun updateContainerCollectedTime(request: JobContainerCollectedTimeRequest)
}
