/*
 * Fetches one job's details from JobService by id, tagged with the current driver's identifier
 * built from userManager.
 */
package app.job.data

import app.contracts.UserManager
import com.zenlenix.hcs.entity.JobDetailResponseOET
import com.zenlenix.hcs.retrofit.JobService
import com.zenlenix.hcs.ui.model.mapper.JobListItemMapper
import io.reactivex.Single
import javax.inject.Inject
import app.interactor.JobInteractor

class JobRepository@Inject constructor(private val jobService: JobService,private val jobListItemMapper: JobListItemMapper) : JobInteractor {

    /**
     * Field-injected, so it must be set before getJobDetails is called.
     */
    @Inject
    lateinit var userManager: UserManager

    override fun getJobDetails(jobId: Int): Single<JobDetailResponseOET> {
        return jobService.getJobDetailsOET(jobId,"Android0.9.8.2.8-release"+userManager.driverProfile?.userName)
    }
}
