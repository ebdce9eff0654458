/*
 * Declares a single OET job lookup by Int id, emitting its detail response.
 */
package app.interactor

import com.zenlenix.hcs.entity.JobDetailResponseOET
import io.reactivex.Single

/**
 * The details of one job on the OET platform; implemented by app.job.data.JobRepository.
 */
interface JobInteractor {
    fun getJobDetails(jobId: Int): Single<JobDetailResponseOET>
}
