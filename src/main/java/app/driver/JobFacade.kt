/*
 * Thin facade over the injected job repository. Each public method forwards its arguments to
 * exactly one repository call and returns that Single unchanged. It adds no caching, threading or
 * error handling. Several facade names differ from the repository methods they call, so check the
 * target before relying on a name.
 */
package app.driver

import app.contracts.DriverRepository2 as JobRepository
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.CompanyPairingResponseEntity
import com.zenlenix.hcs.entity.DriverProfileEntity
import com.zenlenix.hcs.entity.JobListResponseOET
import com.zenlenix.hcs.entity.LocationFromPostalCode
import com.zenlenix.hcs.entity.TripFormEarningResponse
import com.zenlenix.hcs.entity.UpdateShiftEntity
import com.zenlenix.hcs.entity.request.PregateRequestBody
import com.zenlenix.hcs.entity.request.UpdateSeenJobRequest
import com.zenlenix.hcs.ui.model.JobListItem
import io.reactivex.Single
import javax.inject.Inject

class JobFacade @Inject constructor(private var jobRepositoryImpl: JobRepository) {

    /**
     * Forwards to acceptCompany with the same companyId.
     */
    fun getCompanyPairingById(companyId: Int): Single<CompanyPairingResponseEntity> {
        return jobRepositoryImpl.acceptCompany(companyId)
    }

    /**
     * Forwards to acknowledgeJob, not to a call named resume.
     */
    fun resumeJob(jobId: Int): Single<Any> {
        return jobRepositoryImpl.acknowledgeJob(jobId)
    }

    fun getCompanyPairing(): Single<CompanyPairingResponseEntity> {
        return jobRepositoryImpl.fetchCompanyPairing()
    }

    fun getDriverProfile(deviceId: String): Single<DriverProfileEntity> {
        return jobRepositoryImpl.fetchProfile(deviceId)
    }

    fun getJobList(): Single<List<JobListItem>> {
        return jobRepositoryImpl.fetchJobs()
    }

    fun getOetJobs(): Single<JobListResponseOET> {
        return jobRepositoryImpl.fetchJobsOet()
    }

    fun getLocationFromPostalCode(postalCode: String): Single<LocationFromPostalCode> {
        return jobRepositoryImpl.fetchLocationFromPostalCode(postalCode)
    }

    /**
     * The count comes from getNewRecordCount.
     */
    fun getJobCount(): Single<Int> {
        return jobRepositoryImpl.getNewRecordCount()
    }

    fun getTripEarnings(): Single<TripFormEarningResponse> {
        return jobRepositoryImpl.fetchTripFormEarning()
    }

    /**
     * Forwards to rejectCompany, although the name suggests a read.
     */
    fun getCompanyPairingDetail(companyId: Int): Single<CompanyPairingResponseEntity> {
        return jobRepositoryImpl.rejectCompany(companyId)
    }

    fun startJob(jobId: Int): Single<Any>  = jobRepositoryImpl.startJob(jobId)


    /**
     * Delegates to startJobOet, not to a delete or cancel call.
     */
    fun deleteJob(jobId: Int): Single<Any>  = jobRepositoryImpl.startJobOet(jobId)

    /**
     * The pregate body goes unchanged to startPsaTrip.
     */
    fun submitPregate(pregateRequestBody: PregateRequestBody): Single<CommonResponseEntity> {
        return jobRepositoryImpl.startPsaTrip(pregateRequestBody)
    }

    fun markJobsSeen(updateSeenJobRequest: UpdateSeenJobRequest): Single<CommonResponseEntity> {
        return jobRepositoryImpl.updateSeenJobs(updateSeenJobRequest)
    }

    /**
     * Both arguments are passed through in the same order.
     */
    fun updateShift(onShift: Boolean,deviceId : String): Single<UpdateShiftEntity> {
        return jobRepositoryImpl.updateShift(onShift,deviceId)
    }

}
