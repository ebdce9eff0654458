package app.contracts

import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.CompanyPairingResponseEntity
import com.zenlenix.hcs.entity.DriverProfileEntity
import com.zenlenix.hcs.entity.JobListResponseOET
import com.zenlenix.hcs.entity.LocationFromPostalCode
import com.zenlenix.hcs.entity.TripFormEarningResponse
import com.zenlenix.hcs.entity.UpdateShiftEntity
import com.zenlenix.hcs.entity.request.CompanyRequestBody
import com.zenlenix.hcs.entity.request.JobRequestBody
import com.zenlenix.hcs.entity.request.PregateRequestBody
import com.zenlenix.hcs.entity.request.UpdateSeenJobRequest
import com.zenlenix.hcs.entity.request.UpdateShiftBody
import com.zenlenix.hcs.retrofit.ChatService
import com.zenlenix.hcs.retrofit.DriverService
import com.zenlenix.hcs.retrofit.JobService
import com.zenlenix.hcs.ui.model.JobListItem
import com.zenlenix.hcs.ui.model.mapper.JobListItemMapper
import io.reactivex.Single
import javax.inject.Inject

/**
 * Repository for driver-related data operations.
 * Handles profile, company pairing, shift management and jobs.
 */
class DriverRepository2 @Inject constructor(
    private val jobService: JobService,
    private val userManager: UserManager,
    private val jobListItemMapper: JobListItemMapper
) {

    /**
     * Field-injected rather than constructor-injected, so these properties are unset until
     * injection runs; calling a method before that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var driverService: DriverService

    @Inject
    lateinit var chatService: ChatService

    // Device ID sent with the last shift update; compared with the device ID in the response
    private var deviceId: String = ""

    /**
     * Compares against the ID stored by the most recent updateShift call; before any call the
     * stored value is the initial empty string.
     */
    private fun isCurrentDevice(otherDeviceId: String): Boolean = deviceId == otherDeviceId

    // region Company Pairing

    /**
     * Rejects a company pairing request.
     * Re-fetches company pairing info on success.
     *
     * @param companyId The company ID to reject
     * @return Single with updated CompanyPairingResponseEntity
     */
    fun rejectCompany(companyId: Int): Single<CompanyPairingResponseEntity> {
        val body = CompanyRequestBody(companyId)
        // The version string is built when the method is called, so it uses the user name cached
        // at that moment, not when the request runs.
        val version = "Android0.9.8.2.8-release" + userManager.driverProfile?.userName

        // The pairing is fetched again only after the reject succeeds; an error from the reject
        // skips the re-fetch and is passed downstream.
        return driverService.rejectCompany(body, version)
            .flatMap { fetchCompanyPairing() }
    }

    /**
     * Accepts a company pairing request.
     * Re-fetches company pairing info on success.
     *
     * @param companyId The company ID to accept
     * @return Single with updated CompanyPairingResponseEntity
     */
    fun acceptCompany(companyId: Int): Single<CompanyPairingResponseEntity> {
        val body = CompanyRequestBody(companyId)
        val version = "Android0.9.8.2.8-release" + userManager.driverProfile?.userName

        return driverService.acceptCompany(body, version)
            .flatMap { fetchCompanyPairing() }
    }

    /**
     * Fetches and caches current company pairing info.
     */
    fun fetchCompanyPairing(): Single<CompanyPairingResponseEntity> {
        val version = "Android0.9.8.2.8-release" + userManager.driverProfile?.userName
        // doOnSuccess is applied to the successful entity, so UserManager is updated only when the fetch
        // succeeds.
        return driverService.getCompanyPairing(version)
            .doOnSuccess { entity ->
                userManager.pairedCompany = entity.pairedCompany
                // companyName keeps its previous value when there is no paired company, while
                // pairedCompany is set to null.
                entity.pairedCompany?.let {
                    userManager.companyName = it.companyName
                }
            }
    }

    // endregion

    // region Profile

    /**
     * Fetches driver profile from server using device ID.
     * Caches the profile and its prime mover number in UserManager on success.
     *
     * @param deviceId Device ID to fetch the profile for
     * @return Single with DriverProfileEntity
     */
    fun fetchProfile(deviceId: String): Single<DriverProfileEntity> {
        return driverService.getProfile(deviceId)
            .map { it.driverInfo }
            .doOnSuccess { profile ->
                userManager.driverProfile = profile
                // Throws if the fetched profile has no primeMoverNo, after driverProfile has
                // already been stored.
                userManager.setPrimeMoverNo(profile.primeMoverNo!!)
            }
    }

    // endregion

    // region Shift Management

    /**
     * Updates driver shift status.
     * On success the cached profile is marked on shift when the response's
     * device ID matches the given one, and stored again.
     *
     * @param onShift New shift status
     * @param deviceId Device ID for shift request
     * @return Single with UpdateShiftEntity response
     */
    fun updateShift(onShift: Boolean, deviceId: String): Single<UpdateShiftEntity> {
        // Stored before the request is sent, so overlapping updateShift calls compare responses
        // against whichever deviceId was set last.
        this.deviceId = deviceId
        val body = UpdateShiftBody(onShift, deviceId)

        val version = "Android0.9.8.2.8-release" + userManager.driverProfile?.userName
        return driverService.updateShift(body, version)
            .doOnSuccess { response ->
                val profile = userManager.driverProfile
                profile?.let {
                    // onShift reflects only whether the response device matches, regardless of the
                    // onShift value that was requested.
                    it.onShift = isCurrentDevice(response.deviceId)
                }
                // Throws if no profile is cached, so a successful shift update with no profile
                // surfaces as an error.
                userManager.driverProfile = profile!!
            }
    }

    // endregion

    // region Jobs

    /**
     * Starts a job.
     *
     * @param jobId The job ID to start
     * @return Single with response object
     */
    fun startJob(jobId: Int): Single<Any> {
        val body = JobRequestBody(jobId)
        return jobService.startJob(
            body,
            "Android0.9.8.2.8-release" + userManager.driverProfile?.userName
        )
    }

    /**
     * Starts an OET job.
     *
     * @param jobId The job ID to start
     * @return Single with response object
     */
    fun startJobOet(jobId: Int): Single<Any> {
        return jobService.startJobOET(
            jobId,
            "Android0.9.8.2.8-release" + userManager.driverProfile?.userName
        )
    }

    /**
     * Starts a PSA trip.
     *
     * @param pregateRequestBody The pregate request body
     * @return Single with CommonResponseEntity
     */
    fun startPsaTrip(pregateRequestBody: PregateRequestBody): Single<CommonResponseEntity> {
        // This version string appends the user name, phone number, prime mover number and trip ID
        // in that order; any null field is appended as "null".
        return jobService.startPSATrip(
            pregateRequestBody,
            "Android0.9.8.2.8-release" + userManager.driverProfile?.userName +
                    userManager.driverProfile?.phoneNumber +
                    userManager.driverProfile?.primeMoverNo +
                    pregateRequestBody.tripID
        )
    }

    /**
     * Acknowledges receipt of a job.
     *
     * @param jobId The job ID to acknowledge
     * @return Single with response object
     */
    fun acknowledgeJob(jobId: Int): Single<Any> {
        val body = JobRequestBody(jobId)
        return jobService.acknowledgeJob(
            body,
            "Android0.9.8.2.8-release" + userManager.driverProfile?.userName
        )
    }

    /**
     * Fetches job list from server.
     *
     * @return Single with list of JobListItem
     */
    fun fetchJobs(): Single<List<JobListItem>> {
        // The job list response is converted to UI items here, so callers never see the raw jobs
        // list.
        return jobService.getJobs(
            "Android0.9.8.2.8-release" + userManager.driverProfile?.userName
        ).map { jobListItemMapper.map(it.jobs) }
    }

    /**
     * Fetches OET job list from server.
     *
     * @return Single with JobListResponseOET
     */
    fun fetchJobsOet(): Single<JobListResponseOET> {
        return jobService.getJobsOET(
            "Android0.9.8.2.8-release" + userManager.driverProfile?.userName
        )
    }

    /**
     * Marks jobs as seen by driver.
     *
     * @param updateSeenJobRequest Request containing the jobs to mark as seen
     * @return Single with CommonResponseEntity
     */
    fun updateSeenJobs(updateSeenJobRequest: UpdateSeenJobRequest): Single<CommonResponseEntity> {
        return jobService.updateSeenJobs(
            updateSeenJobRequest,
            "Android0.9.8.2.8-release" + userManager.driverProfile?.userName
        )
    }

    /**
     * Fetches the number of new records.
     *
     * @return Single with total new record count
     */
    fun getNewRecordCount(): Single<Int> {
        // Only the total from the response is emitted.
        return chatService.getNumberOfNewRecords(
            "Android0.9.8.2.8-release" + userManager.driverProfile?.userName
        ).map { it.total }
    }

    // endregion

    // region Location & Earnings

    /**
     * Fetches location coordinates from postal code.
     *
     * @param postalCode The postal code to geocode
     * @return Single with LocationFromPostalCode
     */
    fun fetchLocationFromPostalCode(postalCode: String): Single<LocationFromPostalCode> {
        return jobService.getLatLngFromPostalCode(
            postalCode,
            "Android0.9.8.2.8-release" + userManager.driverProfile?.userName
        )
    }

    /**
     * Fetches trip form earnings.
     *
     * @return Single with TripFormEarningResponse
     */
    fun fetchTripFormEarning(): Single<TripFormEarningResponse> {
        return jobService.getTripFormEarning(
            "Android0.9.8.2.8-release" + userManager.driverProfile?.userName
        )
    }

    // endregion
}
