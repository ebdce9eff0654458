/*
 * Keeps the job-list screen's state for a driver: it calls the job repository through RxJava
 * Singles and publishes each result or error through its own LiveData pair. The same instance also
 * registers itself as the listener on eight socket connections in connectAll, and those socket
 * events trigger reloads or post messages. Loading runs in two modes. loadJobs fetches four
 * sources and fails as a whole if any one fails, while checkPairingAndLoadJobs first reads the
 * company pairing and then loads with a fallback on each source. The stored company pairing and
 * device id are shared by the pairing and shift methods, so those methods only act once the
 * fetches that set them have finished.
 */
package app.viewmodel

import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.contracts.ChatHistorySocket
import app.contracts.ChatSocket
import app.contracts.ConnectionSocket
import app.contracts.FeedbackSocket
import app.contracts.ProfileSocket
import app.contracts.ProgressSocket
import app.contracts.ReplySocket
import app.contracts.StatusSocket
import app.contracts.UserManager
import app.driver.JobFacade
import app.joblist.JobListFragment
import app.joblist.JobListFragmentOET
import app.util.subscribeIoObserveIo
import app.util.subscribeIoObserveMain

import com.zenlenix.hcs.HcsApp
import com.zenlenix.hcs.entity.ChatItemEntity
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.CompanyPairingEntity
import com.zenlenix.hcs.entity.CompanyPairingResponseEntity
import com.zenlenix.hcs.entity.CompanyPairingStatus
import com.zenlenix.hcs.entity.DriverProfileEntity
import com.zenlenix.hcs.entity.JobListResponse
import com.zenlenix.hcs.entity.JobListResponseOET
import com.zenlenix.hcs.entity.JobStatus
import com.zenlenix.hcs.entity.LocationFromPostalCode
import com.zenlenix.hcs.entity.StartJobResponse
import com.zenlenix.hcs.entity.TripFormEarningResponse
import com.zenlenix.hcs.entity.UpdateShiftResponse
import com.zenlenix.hcs.entity.ViewModelResponse
import com.zenlenix.hcs.entity.request.PregateRequestBody
import com.zenlenix.hcs.entity.request.UpdateSeenJobRequest
import com.zenlenix.hcs.ui.model.JobListItem

import io.reactivex.Single

import java.text.SimpleDateFormat
import java.util.Locale

import javax.inject.Inject

/**
 * Gets the application object and repository through its constructor and the connections and user
 * manager through field injection, so those fields can only be used after injection has finished.
 * Implementing every listener interface lets this one object receive the callbacks of all eight
 * connections.
 */
class JobListViewModel @Inject constructor(
    private var app: HcsApp, jobListRepositoryImpl: JobFacade
) : AndroidViewModel(app),
    ConnectionSocket.ConnectionListener,
    ChatSocket.ChatListener,
    ReplySocket.ReplyListener,
    ChatHistorySocket.ChatHistoryListener,
    ProfileSocket.ProfileListener,
    FeedbackSocket.FeedbackListener,
    StatusSocket.StatusListener,
    ProgressSocket.ProgressListener {


    /**
     * Like the other lateinit connection fields, this throws UninitializedPropertyAccessException
     * if connectAll, disconnectAll or a pairing method runs before field injection.
     */
    @Inject
    lateinit var chatConnection: ChatSocket

    @Inject
    lateinit var jobConnection: ConnectionSocket

    @Inject
    lateinit var pairUnpairConnection: ReplySocket

    @Inject
    lateinit var driverSchedulingConnection: ProgressSocket

    @Inject
    lateinit var manageJoblistConnection: ProfileSocket

    @Inject
    lateinit var primeMoverConnection: ChatHistorySocket

    @Inject
    lateinit var updateConnection: StatusSocket

    @Inject
    lateinit var shiftConnection: FeedbackSocket

    /**
     * Holds the stored driver profile and the job-ongoing flag. loadJobsForDevice and
     * fetchDriverProfile read it, and the profile and job-list callbacks write it.
     */
    @Inject
    lateinit var userManager: UserManager

    private val jobListRepository: JobFacade = jobListRepositoryImpl
    /**
     * Null until a pairing fetch calls setCompanyPairing with a company; while null,
     * pairWithCompany and refreshPairedCompany do nothing.
     */
    private var companyPairing: CompanyPairingEntity? = null
    /**
     * Written only by updateShift; isCurrentDevice and onFeedback compare socket and response
     * device ids against it.
     */
    private var currentDeviceId: String = ""


    /* ───────── LiveData Exposed ───────── */
    private val _statusMessage = MutableLiveData<String>()
    /**
     * Gets the fixed text "status" from onProfileUpdated and the raw pairing status string from
     * onReply.
     */
    val statusMessage: LiveData<String> get() = _statusMessage

    private val _dataMessage = MutableLiveData<String>()
    val dataMessage: LiveData<String> get() = _dataMessage

    private val _ready = MutableLiveData<Boolean>()
    val ready: LiveData<Boolean> get() = _ready

    private val _shiftUpdate = MutableLiveData<JobListResponse<UpdateShiftResponse>>()
    /**
     * Written by updateShift, by onFeedback when another device's id arrives, and by
     * onShiftUpdateError.
     */
    val shiftUpdate: LiveData<JobListResponse<UpdateShiftResponse>> get() = _shiftUpdate

    private val _hasNewJob = MutableLiveData<Boolean>()
    /**
     * Set to true by onProgress; nothing in this class sets it back to false.
     */
    val hasNewJob: LiveData<Boolean> get() = _hasNewJob

    private val _submitting = MutableLiveData<Boolean>()
    /**
     * Only ever set to false here, by both outcomes of loadJobs.
     */
    val submitting: LiveData<Boolean> get() = _submitting

    private val _companyPairingResult = MutableLiveData<JobListResponse<CompanyPairingEntity>>()
    /**
     * A success that holds null means no company is paired. An error is posted only when the
     * pairing request itself fails.
     */
    val companyPairingResult: LiveData<JobListResponse<CompanyPairingEntity>> get() = _companyPairingResult

    private val _jobList =
        MutableLiveData<JobListResponse<List<JobListItem>>>()
    /**
     * Besides list results and request errors, this also carries the "logout" error from
     * checkLoginCredentialExpiry, so observers must tell that message apart from a failed fetch.
     */
    val jobList: LiveData<JobListResponse<List<JobListItem>>> get() = _jobList
    private val _oetJobs =
        MutableLiveData<JobListResponse<JobListResponseOET>>()
    val oetJobs: LiveData<JobListResponse<JobListResponseOET>> get() = _oetJobs

    private val _pendingJobs =
        MutableLiveData<JobListResponse<List<JobListItem>>>()

    /* ───────── Jobs + Earnings ───────── */
    private val _tripEarnings = MutableLiveData<JobListResponse<TripFormEarningResponse>>()
    val tripEarnings: LiveData<JobListResponse<TripFormEarningResponse>> get() = _tripEarnings

    /* ───────── Loading / Error ───────── */
    private val _loading = MutableLiveData<Boolean>()
    /**
     * Set to true only by loadJobs; every other path only clears it.
     */
    val loading: LiveData<Boolean> get() = _loading
    private val _jobError = MutableLiveData<JobListResponse<String>>()
    /**
     * Only updateJobStatus posts here, and only when the error has a message.
     */
    val jobError: LiveData<JobListResponse<String>> get() = _jobError

    /* ───────── Job Actions ───────── */
    private val _cancelledJobId = MutableLiveData<JobListResponse<Int>>()
    /**
     * A success holds the deleted job id; an error holds the same id as text, so the observer
     * knows which job failed.
     */
    val cancelledJobId: LiveData<JobListResponse<Int>> get() = _cancelledJobId

    private val _startJob = MutableLiveData<JobListResponse<StartJobResponse>>()
    val startJob: LiveData<JobListResponse<StartJobResponse>> get() = _startJob

    private val _resumedJob = MutableLiveData<JobListResponse<StartJobResponse>>()
    val resumedJob: LiveData<JobListResponse<StartJobResponse>> get() = _resumedJob

    private val _seenJobResult = MutableLiveData<ViewModelResponse<CommonResponseEntity>>()
    /**
     * Unlike the JobListResponse fields, ViewModelResponse errors keep the whole Throwable rather
     * than just its message.
     */
    val seenJobResult: LiveData<ViewModelResponse<CommonResponseEntity>> get() = _seenJobResult

    /* ───────── Extra API Calls ───────── */
    private val _pickupLocation = MutableLiveData<ViewModelResponse<LocationFromPostalCode>>()
    /**
     * Pickup and dropoff use the same repository lookup. Keeping separate LiveData stops two
     * lookups that finish close together from overwriting each other.
     */
    val pickupLocation: LiveData<ViewModelResponse<LocationFromPostalCode>> get() = _pickupLocation

    private val _dropoffLocation = MutableLiveData<ViewModelResponse<LocationFromPostalCode>>()
    val dropoffLocation: LiveData<ViewModelResponse<LocationFromPostalCode>> get() = _dropoffLocation

    private val _driverProfile = MutableLiveData<ViewModelResponse<DriverProfileEntity>>()

    /* ───────── Pairing ───────── */

    fun pairWithCompany(deviceID: String) {
        // Inside apply, companyId is read from the stored pairing, so the request uses the company
        // found by the last pairing fetch.
        companyPairing?.apply {
            jobListRepository.getCompanyPairingById(companyId)
                .subscribeIoObserveMain()
                .doOnSuccess { result ->
                    fetchDriverAndSetPairing(result, deviceID)
                }
                .flatMap {
                    // The driver-profile fetch started in doOnSuccess runs as its own
                    // subscription. The job loading here does not wait for it, so the pairing and
                    // the job lists can arrive in either order.
                    loadJobsAfterPairing()
                }
                .doOnError {
                    // In practice only a failed getCompanyPairingById reaches here, because every
                    // source in loadJobsAfterPairing falls back to a default value instead of
                    // failing.
                    _loading.value = false
                    _jobList.value = JobListResponse.error(it.message)
                }
                .subscribe()
        }
    }


    /* ───────── Shift / Sync ───────── */

    fun updateShift(z: Boolean, deviceId: String, z1: Boolean) {
        // Stored before the request, so that isCurrentDevice in the success callback compares
        // against the id sent in this call.
        currentDeviceId = deviceId
        jobListRepository.updateShift(z, deviceId)
            .subscribeIoObserveMain()
            .doOnSuccess { result ->
                _loading.value = false
                if (z1) {
                    // Subscribed separately; the earnings result goes to tripEarnings and does not
                    // change the shift result posted below.
                    fetchTripEarnings().subscribe()
                }
                // Worked case: this call sent "A". If the response echoes "A", the flag is false;
                // if it returns "B", the flag is true, and "B" is carried along with it.
                val isNew = isCurrentDevice(result.deviceId)
                _shiftUpdate.value =
                    if (isNew) JobListResponse.success(
                        UpdateShiftResponse(false, result.deviceId)
                    )
                    else JobListResponse.success(UpdateShiftResponse(true, result.deviceId))
            }
            .doOnError { onShiftUpdateError(it) }
            .subscribe()
    }


    fun markJobSeen(updateSeenJobRequest: UpdateSeenJobRequest) {
        jobListRepository.markJobsSeen(updateSeenJobRequest)
            .subscribeIoObserveMain()
            .doOnSuccess { result ->
                _seenJobResult.value = ViewModelResponse.success(result)
            }
            .doOnError {
                _seenJobResult.value = ViewModelResponse.error(it)
            }
            .subscribe()
    }

    fun submitPregate(pregateRequestBody: PregateRequestBody) {
        // Its callbacks touch no LiveData, so the result is only logged.
        jobListRepository.submitPregate(pregateRequestBody)
            .subscribeIoObserveIo()
            .doOnSuccess { result ->
                Log.e("checking", "psa message" + result.success)
            }
            .doOnError { error ->
            }
            .subscribe()
    }

    fun updateJobStatus(z: Boolean, deviceId: String) {
        // Sends the same repository call as updateShift, but it does not change currentDeviceId or
        // shiftUpdate. Errors go to jobError instead.
        jobListRepository.updateShift(z, deviceId)
            .subscribeIoObserveMain()
            .doOnError { error ->
                _loading.value = false
                // An error with a null message only clears loading, and observers get no error
                // value.
                error.message?.let {
                    _jobError.value = JobListResponse.error(it)
                }
            }
            .doOnSuccess { result ->
                Log.e("check", result.deviceId)
            }.subscribe()
    }

    fun deleteJob(i: Int) {
        jobListRepository.deleteJob(i)
            .subscribeIoObserveMain()
            .doOnSuccess { result -> onJobIdSuccess(i,result) }
            .doOnError { error -> onJobIdError(i,error) }
            .subscribe()
    }

    fun resumeJob(i: Int, z: Boolean) {
        // The response body is ignored; the result posted is built from the job id and the z flag
        // passed in.
        jobListRepository.resumeJob(i)
            .subscribeIoObserveMain()
            .doOnSuccess { result -> onResumeJobSuccess(i,z,result) }
            .doOnError { error -> onResumeJobError(error) }
            .subscribe()
    }


    fun startJob(i: Int, z: Boolean) {
        jobListRepository.startJob(i)
            .subscribeIoObserveMain()
            .doOnSuccess { result -> onStartJobSuccess(i,z,result) }
            .doOnError { error -> onStartJobError(error) }
            .subscribe()
    }

    /**
     * The status is always OnGoing, whatever the server returned. z goes into the response
     * unchanged.
     */
    private fun onStartJobSuccess(id: Int, z: Boolean, result: Any?) {
        _loading.value = false
        _startJob.value = JobListResponse.success(
            StartJobResponse(id, JobStatus.OnGoing,z)
        )
    }

    private fun onStartJobError(error :Throwable){
        _loading.value = false
        _startJob.value = JobListResponse.error(error.message)
    }
    private fun onJobIdError(id: Int, error :Throwable){
        _loading.value = false
        _cancelledJobId.value = JobListResponse.error(id.toString())
    }

    private fun onResumeJobSuccess(id: Int, z: Boolean, result: Any?) {
        _loading.value = false
        _resumedJob.value = JobListResponse.success(
            StartJobResponse(id, JobStatus.OnGoing,z)
        )
    }

    private fun onResumeJobError(error :Throwable){
        _loading.value = false
        _resumedJob.value = JobListResponse.error(error.message)
    }
    private fun onJobIdSuccess(id: Int, result: Any?) {
        _loading.value = false
        _cancelledJobId.value = JobListResponse.success(id)
    }

    fun loadJobs(deviceID: String, z: Boolean) {
        _loading.value = true
        // Each fetch inside the zip posts to its own LiveData, and the zipped value is thrown
        // away. There is no fallback, so one failure fails the whole zip, ends in onShiftError,
        // and disposes the sources that are still running, so their LiveData may not update.
        buildJobLoadObservable(deviceID, z)
            .subscribeIoObserveMain()
            .doOnSuccess { result -> onShiftDone(result) }
            .doOnError { onShiftError(it) }
            .subscribe()
    }

    /**
     * Both outcomes of loadJobs end the same way: loading and submitting go back to false.
     */
    private fun onShiftDone(result: Any?) {
        _loading.value = false
        _submitting.value = false
    }
    private fun onShiftError(error :Throwable){
        _loading.value = false
        _submitting.value = false
    }
    fun checkPairingAndLoadJobs(deviceID: String, z: Boolean, z1: Boolean) {
        // fetchCompanyPairing stores the pairing before flatMap runs, so companyPairing is already
        // up to date when checkPairedAndLoad decides. Only a failed pairing request reaches
        // onCompanyPairingError, because the later loads all have fallbacks.
        fetchCompanyPairing()
            .doOnSuccess { result -> onPairingCheckDone(result) }
            .flatMap { result ->
                checkPairedAndLoad(deviceID, z, z1, result)

            }
            .doOnError { onCompanyPairingError(it) }
            .subscribe()
    }

    private fun onPairingCheckDone(result: CompanyPairingResponseEntity) {
        _loading.value = false
    }
    private fun onCompanyPairingError(error :Throwable){
        _loading.value = false
        _companyPairingResult.value = JobListResponse.error(error.message)
    }

    fun refreshPairedCompany() {
        companyPairing?.apply {
            // Replaces the stored pairing with the detail's pairedCompany, which can be null and
            // then makes later pairing calls do nothing.
            jobListRepository.getCompanyPairingDetail(companyId)
                .subscribeIoObserveMain()
                .doOnSuccess {
                    _loading.value = false
                    setCompanyPairing(it.pairedCompany)
                }
                .subscribe()
        }
    }

    /* ───────── Public Fetches ───────── */
    fun reloadOetJobs() {
        // Posts through onOetJobsLoaded, which leaves the job-ongoing flag unchanged, unlike the
        // fetchOetJobs path used by the loaders.
        jobListRepository.getOetJobs()
            .subscribeIoObserveMain()
            .doOnSuccess { result -> onOetJobsLoaded(result) }
            .doOnError { onOetJobsError(it) }
            .subscribe()

    }

    fun fetchPickupLocation(postalCode: String) {
        // The result goes only to pickupLocation; see fetchDropoffLocation for the other field.
        jobListRepository.getLocationFromPostalCode(postalCode)
            .subscribeIoObserveMain()
            .doOnSuccess { result -> onPickupLocationSuccess(result) }
            .doOnError { onPickupLocationError(it) }
            .subscribe()
    }

    private fun onPickupLocationSuccess(result: LocationFromPostalCode) {
        _pickupLocation.value = ViewModelResponse.success(result)
    }
    private fun onPickupLocationError(error :Throwable){
        _pickupLocation.value = ViewModelResponse.error(error)
    }
    fun fetchDropoffLocation(postalCode: String) {
        jobListRepository.getLocationFromPostalCode(postalCode)
            .subscribeIoObserveMain()
            .doOnSuccess { result -> onDropoffLocationSuccess(result) }
            .doOnError { onDropoffLocationError(it) }
            .subscribe()
    }

    private fun onDropoffLocationSuccess(result: LocationFromPostalCode) {
        _dropoffLocation.value = ViewModelResponse.success(result)
    }
    private fun onDropoffLocationError(error :Throwable){
        _dropoffLocation.value = ViewModelResponse.error(error)
    }
    /**
     * Unlike fetchJobList, this path does not update the job-ongoing flag.
     */
    fun fetchJobs() {
        jobListRepository.getJobList()
            .subscribeIoObserveMain()
            .doOnSuccess { result -> onJobsLoaded(result) }
            .doOnError { onJobsLoadError(it) }
            .subscribe()
    }
    private fun onJobsLoaded(result: List<JobListItem>) {
        _loading.value = false
        _jobList.value = JobListResponse.success(result)
    }

    private fun onJobsLoadError(error :Throwable){
        _loading.value = false
        _jobList.value = JobListResponse.error(error.message)
    }
    fun disconnectAll() {
        // Each connection is disconnected, but only driverSchedulingConnection has its listener
        // cleared. The others keep this object as their listener until connectAll sets it again.
        chatConnection.disconnect()
        jobConnection.disconnect()
        pairUnpairConnection.disconnect()
        primeMoverConnection.disconnect()
        manageJoblistConnection.disconnect()
        shiftConnection.disconnect()
        updateConnection.disconnect()
        driverSchedulingConnection.disconnect()
        driverSchedulingConnection.setListener(null)
    }

    fun connectAll() {
        // Each connection gets this object as its listener before its connect call.
        chatConnection.setListener(this)
        chatConnection.connect()
        jobConnection.setListener(this)
        jobConnection.connect()
        pairUnpairConnection.setListener(this)
        pairUnpairConnection.connect()
        primeMoverConnection.setListener(this)
        primeMoverConnection.connect()
        manageJoblistConnection.setListener(this)
        manageJoblistConnection.connect()
        shiftConnection.setListener(this)
        shiftConnection.connect()
        updateConnection.setListener(this)
        updateConnection.connect()
        driverSchedulingConnection.setListener(this)
        driverSchedulingConnection.connect()
    }
    fun reconnectPairing(){
        // Sets the listener again before connecting, so it also works after disconnectAll or
        // disconnectPairing.
        pairUnpairConnection.setListener(this)
        pairUnpairConnection.connect()
    }

    fun disconnectPairing() {
        pairUnpairConnection.disconnect()
    }

    fun refreshJobCount() {
        fetchJobCount().subscribe()
    }

    /**
     * Returns a cold Single, so nothing happens until it is subscribed. refreshJobCount subscribes
     * to it directly, and the loaders subscribe to it through zip. There is no error handler here,
     * so callers supply their own fallback.
     */
    private fun fetchJobCount(): Single<Int> = jobListRepository.getJobCount()
        .subscribeIoObserveMain()
        .doOnSuccess { result -> onJobCountSuccess(result) }


    /**
     * The doOnError posts the error to tripEarnings even when a caller later replaces it with a
     * fallback, so observers still see the failure.
     */
    private fun fetchTripEarnings(): Single<TripFormEarningResponse> = jobListRepository.getTripEarnings()
        .subscribeIoObserveMain()
        .doOnSuccess { result -> onTripEarningsSuccess(result) }
        .doOnError { error -> onTripEarningsError(error) }

    private fun onTripEarningsSuccess(result: TripFormEarningResponse) {
        _tripEarnings.value = JobListResponse.success(result)
    }
    private fun onTripEarningsError(error :Throwable){
        _tripEarnings.value = JobListResponse.error(error.message)
    }

    private fun onJobCountSuccess(result: Int) {
        _jobCount.value = JobListResponse.success(result)
    }

    private val _jobCount = MutableLiveData<JobListResponse<Int>>()
    val jobCount: LiveData<JobListResponse<Int>> get() = _jobCount

    /* ───────── Helpers ───────── */
    private fun isCurrentDevice(id: String): Boolean = currentDeviceId == id

    override fun onProfileUpdated() {
        // Reaches the static fragment instances directly, so both fragments must exist when this
        // callback fires.
        JobListFragment.instance.setRefreshEnabled(true)
        JobListFragmentOET.instance.setRetryFlag(true)
        _statusMessage.value="status"
    }
    override fun onReply(paringstatus: String) {
        JobListFragment.instance.setRefreshEnabled(true)
        JobListFragmentOET.instance.setRetryFlag(true)
        _statusMessage.value = paringstatus
    }

    override fun onHistory(data: String) {
        JobListFragment.instance.setRefreshEnabled(true)
        JobListFragmentOET.instance.setRetryFlag(true)
        _dataMessage.value = data

    }

    /**
     * Reloads through loadJobsForDevice, which picks the job source from the stored profile.
     */
    override fun onText(deviceId: String) {
        Log.e("States", "Got New Jobs")
        loadJobsForDevice(deviceId)
    }

    override fun onChatMessage(chatEntity: ChatItemEntity) {
        // A chat message only refreshes the job count.
        refreshJobCount()
    }


    override fun onFeedback(deviceId: String) {
        // Posts only when the event's device differs from the one stored by updateShift, and the
        // flag it posts is false.
        if (currentDeviceId != deviceId) {
            _shiftUpdate.value = JobListResponse.success(
                UpdateShiftResponse(false,deviceId )
            )
        }
    }

    override fun onStatus(i: Int, deviceId: String) {
        loadJobsForDevice(deviceId)
    }
    private fun loadJobsForDevice(getCurrentDeviceId: String) {
        // With no stored driver profile, the event is ignored and nothing reloads.
        if (userManager.getDriverProfile() != null) {
            val entity = userManager.getDriverProfile()!!
            // The profile's platform flag picks the OET job source (true) or the regular job list
            // (false) for loadJobs.
            if (entity.isUsingOptETruckPlatform) {
                loadJobs(getCurrentDeviceId, true)
            }else {
                loadJobs(getCurrentDeviceId, false)
            }
        }
    }


    override fun onProgress(i: Int) {
        _hasNewJob.value =true
    }

    private fun buildJobLoadObservable(deviceID: String, z: Boolean) : Single<Any> {
       return if (z) {
            // Each zip waits for all four sources, and the combiner returns Unit because each
            // source has already posted its own result.
            Single.zip(
                fetchDriverProfile(deviceID),
                fetchTripEarnings(),
                fetchOetJobs(),
                fetchJobCount()
            ) { _: DriverProfileEntity, _: TripFormEarningResponse, _: JobListResponseOET, _: Int -> }
        } else {
            Single.zip(
                fetchDriverProfile(deviceID),
                fetchTripEarnings(),
                fetchJobList(),
                fetchJobCount()
            ) { _: DriverProfileEntity, _: TripFormEarningResponse, _: List<JobListItem>, _: Int -> }
        }
    }

    private fun buildCombinedObservable(
        deviceID: String,
        z: Boolean,
        z1: Boolean
    ): Single<Any>  {
        return if (z) {
            // Every source falls back to Unit, or to 0 for the count, so this zip always succeeds.
            // Their own doOnError callbacks still post any failure first. With z true, no job list
            // is fetched.
            Single.zip(
                fetchDriverProfile(deviceID).cast(Any::class.java).onErrorResumeNext { Single.just(Unit) },
                fetchTripEarnings().cast(Any::class.java).onErrorResumeNext { Single.just(Unit) },
                fetchJobCount().onErrorResumeNext { Single.just(0) }
            ) { _: Any, _: Any, _: Int -> }
        } else {
            // z false and z1 true loads OET jobs and skips earnings. Both false loads earnings and
            // the regular job list, with an empty list as the fallback.
            if (z1) {
                Single.zip(
                    fetchDriverProfile(deviceID).cast(Any::class.java).onErrorResumeNext { Single.just(Unit) },
                    fetchOetJobs().cast(Any::class.java).onErrorResumeNext { Single.just(Unit) },
                    fetchJobCount().onErrorResumeNext { Single.just(0) }
                ) { _: Any, _: Any, _: Int -> }
            } else {
                Single.zip(
                    fetchDriverProfile(deviceID).cast(Any::class.java).onErrorResumeNext { Single.just(Unit) },
                    fetchTripEarnings().cast(Any::class.java).onErrorResumeNext { Single.just(Unit) },
                    fetchJobList().onErrorResumeNext { Single.just(emptyList()) },
                    fetchJobCount().onErrorResumeNext { Single.just(0) }
                ) { _: Any, _: Any, _: List<JobListItem>, _: Int -> }
            }
        }
    }

    /**
     * Loads jobs only when a company is present and its pairingStatus equals the Paired status.
     * Otherwise it returns an empty list at once, and no fetch runs.
     */
    private fun checkPairedAndLoad(
        deviceID: String,
        z: Boolean,
        z1: Boolean, it: CompanyPairingResponseEntity
    ): Single<Any> = if (it.pairedCompany != null &&
        it.pairedCompany.pairingStatus == CompanyPairingStatus.Paired.status()
    )
        buildCombinedObservable(deviceID, z, z1)
    else Single.just(listOf<Any>())


    private fun fetchDriverAndSetPairing(result: CompanyPairingResponseEntity, deviceID: String) {
        // Fetches the profile separately from the job loading. Success stores the profile and
        // pairing, and failure still applies the pairing.
        jobListRepository.getDriverProfile(deviceID)
            .subscribeIoObserveMain()
            .doOnSuccess {result1->
                onDriverProfileFetched(result, result1)
            }
            .doOnError { onPairingFetchError(result,it) }
            .subscribe()
    }

    private fun fetchCompanyPairing(): Single<CompanyPairingResponseEntity> {
        // Has no error handler of its own; checkPairingAndLoadJobs handles failures through
        // onCompanyPairingError.
        return jobListRepository.getCompanyPairing()
            .subscribeIoObserveMain()
            .doOnSuccess { onCompanyPairingFetched(it) }
    }
    private fun onCompanyPairingFetched(result: CompanyPairingResponseEntity) {
        _loading.value = false
        if (result.pairedCompany != null) {
            setCompanyPairing(result.pairedCompany)
        } else {
            setCompanyPairing(null)
        }
    }

    /**
     * The pairing from the first request is applied even when the profile fetch fails, so
     * observers still get it.
     */
    private fun onPairingFetchError(result: CompanyPairingResponseEntity,error: Throwable) {
        _loading.value = false
        setCompanyPairing(result.pairedCompany)
    }

    /**
     * Both branches post a success. Null is passed through as the value, which tells observers
     * that there is no pairing.
     */
    private fun setCompanyPairing(p: CompanyPairingEntity?) {
        companyPairing = p
        if (p!=null) {
            _companyPairingResult.value = JobListResponse.success(p)
        } else {
            _companyPairingResult.value =  JobListResponse.success(null)
        }

    }
    /**
     * Like the unpaired branch of buildCombinedObservable without the profile fetch; each source
     * falls back, so the zip never fails.
     */
    private fun loadJobsAfterPairing(): Single<Any> {
        return Single.zip(
            fetchTripEarnings().cast(Any::class.java).onErrorResumeNext { Single.just(Unit) },
            fetchJobList().onErrorResumeNext { Single.just(emptyList()) },
            fetchJobCount().onErrorResumeNext { Single.just(0) }
        ) { _: Any, _: List<JobListItem>, _: Int -> }
    }
    /**
     * The fetched profile replaces the stored one before the pairing is posted.
     */
    private fun onDriverProfileFetched(result: CompanyPairingResponseEntity, result1: DriverProfileEntity) {
        _loading.value = false
        userManager.setDriverProfile(result1)
        setCompanyPairing(result.pairedCompany)

    }

    private fun onShiftUpdateError(error :Throwable){
        _loading.value = false
        error.message?.let {

            _shiftUpdate.value = JobListResponse.error(it)
        }

    }

    private fun fetchDriverProfile(deviceID: String): Single<DriverProfileEntity> {
         // Read before the request, since the repository stores the fetched profile.
         val stored = userManager.getDriverProfile()
         // With no stored profile, the fetched one is passed as both arguments, so the expiry
         // check compares a timestamp with itself and never signals logout.
         return jobListRepository.getDriverProfile(deviceID)
            .subscribeIoObserveMain()
            .doOnSuccess { result->
                checkLoginCredentialExpiry(stored ?: result, result)
            }

    }

    // Signals a logout when the stored credentials are older than the fetched ones
    private fun checkLoginCredentialExpiry(stored: DriverProfileEntity, result1: DriverProfileEntity) {
        // The stored profile is replaced first, so the next check compares against this fetched
        // profile.
        userManager.setDriverProfile(result1)
        if (!result1.loginCredentialUpdatedAt.isNullOrEmpty()) {
            // Both strings are parsed with the same pattern and no zone, so they use the same
            // default zone. Text that does not match makes parse throw; thrown inside doOnSuccess,
            // this becomes an error of the profile Single.
            val currentDate = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH
            ).parse(result1.loginCredentialUpdatedAt)
            val dat2 = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH
            ).parse(stored.loginCredentialUpdatedAt ?: result1.loginCredentialUpdatedAt)
            // Date.compareTo returns -1, 0 or 1. If the stored time is one second earlier than the
            // fetched time, cmp is -1 and logout is posted. Equal times, or a missing stored value
            // (which falls back to the fetched one), give 0, and nothing is posted.
            val cmp = dat2.compareTo(currentDate)
            if (cmp < 0) {
                _jobList.value = JobListResponse.error( "logout")
            }
        }
    }

    /**
     * Public, and also used inside the zips. Each success recomputes the job-ongoing flag, and
     * each failure posts to jobList before any fallback applies.
     */
    fun fetchJobList(): Single<List<JobListItem>> = jobListRepository.getJobList()
        .subscribeIoObserveMain()
        .doOnSuccess { result-> onJobsFetched(result)  }
        .doOnError { error-> onFetchJobsError(error) }

    private fun fetchOetJobs(): Single<JobListResponseOET> = jobListRepository.getOetJobs()
        .subscribeIoObserveMain()
        .doOnSuccess { result -> onOetFetched(result)

        }
        .doOnError { onOetFetchError(it) }

    /**
     * Unlike onOetJobsLoaded, this also updates the job-ongoing flag from the job statuses.
     */
    private fun onOetFetched(result: JobListResponseOET) {
        // Reads data directly, so the OET response must always carry a list.
        val jobList = result.data
        // The flag is set only when at least one job has the ongoing status id. An empty list
        // clears it.
        val hasOngoingJob = jobList.asSequence().filter { it.jobStatus == JobStatus.OnGoing.entityId }.any()
        userManager.setJobOngoing(hasOngoingJob)
        _loading.value = false
        _oetJobs.value = JobListResponse.success(result)
    }
    private fun onOetFetchError(error :Throwable){
        _loading.value = false
        _oetJobs.value = JobListResponse.error(error.message)
    }

    private fun onJobsFetched(result: List<JobListItem>) {
        // Example: statuses [Pending, OnGoing] give true, and [Pending] gives false. This compares
        // the enum value, while the OET path compares entityId numbers.
        val hasOngoingJob = result.asSequence().filter { it.status == JobStatus.OnGoing }.any()
        userManager.setJobOngoing(hasOngoingJob)
        _loading.value = false
        _jobList.value = JobListResponse.success(result)

    }
    private fun onFetchJobsError(error :Throwable){
        _loading.value = false
        _jobList.value = JobListResponse.error(error.message)
    }

    private fun onOetJobsError(error :Throwable){
        _loading.value = false
        _oetJobs.value = JobListResponse.error(error.message)
    }
    /**
     * This does not touch the job-ongoing flag.
     */
    private fun onOetJobsLoaded(result: JobListResponseOET) {
        // The result replaces whatever fetchOetJobs posted last, because both write to the same
        // oetJobs field.
        _loading.value = false
        _oetJobs.value = JobListResponse.success(result)
    }

}
