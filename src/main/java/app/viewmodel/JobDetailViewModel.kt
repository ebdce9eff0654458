/*
 * Backs a job-detail screen in two ways. REST calls through three interactors update job status,
 * end the job, start a trip and edit container, seal and tare-weight values, and each writes a
 * success or error ViewModelResponse into its own MutableLiveData. Seven injected sockets push
 * live events to the listener callbacks this class implements, and those callbacks feed further
 * LiveData streams. connectAll must run before any socket event can reach this instance, because
 * it registers the listener on each socket before connecting it. disconnectAll closes the sockets
 * again. A chat-message event re-runs loadUnreadCount, linking the socket path to the request
 * path.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.contracts.ChatHistorySocket
import app.contracts.ChatSocket
import app.contracts.FeedbackSocket
import app.contracts.ProgressSocket
import app.contracts.ReplySocket
import app.contracts.StatusSocket
import app.contracts.TripSocket
import app.contracts.UserManager
import app.interactor.ChatInteract
import app.interactor.JobInteractor
import app.interactor.JobInteract
import app.util.subscribeIoObserveMain
import com.zenlenix.hcs.entity.ChatItemEntity
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.JobDetailResponseOET
import com.zenlenix.hcs.entity.ViewModelResponse
import com.zenlenix.hcs.entity.ViewModelResponse.Companion.error
import com.zenlenix.hcs.entity.ViewModelResponse.Companion.success
import com.zenlenix.hcs.entity.request.CntrNoUpdateRequestOET
import com.zenlenix.hcs.entity.request.PregateRequestBody
import com.zenlenix.hcs.entity.request.SealNoUpdateRequestOET
import com.zenlenix.hcs.entity.request.TareWeightUpdateRequestOET
import javax.inject.Inject

/**
 * Implements seven socket listener interfaces so that one instance receives every socket's
 * callbacks. Its sockets and UserManager come in through field injection, not through the
 * constructor.
 */
class JobDetailViewModel @Inject constructor(private val jobDetailOETInteract: JobInteractor,
                                             private val chatInteract: ChatInteract,
                                             private val jobInteract: JobInteract) : ViewModel(),
        StatusSocket.StatusListener, ProgressSocket.ProgressListener, ChatSocket.ChatListener,
        ReplySocket.ReplyListener, ChatHistorySocket.ChatHistoryListener,
        FeedbackSocket.FeedbackListener, TripSocket.TripListener {

    /**
     * These are lateinit fields, so touching any of them before the injector fills them throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var controllerEndJobConnection: TripSocket
    @Inject
    lateinit var primeMoverConnection: ChatHistorySocket
    @Inject
    lateinit var pairUnpairConnection: ReplySocket
    @Inject
    lateinit var shiftConnection: FeedbackSocket
    @Inject
    lateinit var updateConnection: StatusSocket
    @Inject
    lateinit var driverSchedulingConnection: ProgressSocket
    @Inject
    lateinit var chatConnection: ChatSocket
    /**
     * Written only by loadUserSettings, which resets the stored job state after the end-job call
     * succeeds.
     */
    @Inject
    lateinit var userManager: UserManager

    private val _jobDetailLiveData = MutableLiveData<ViewModelResponse<JobDetailResponseOET>>()
    private val _unreadCountLiveData = MutableLiveData<ViewModelResponse<Int>>()
    private val _actionResultLiveData = MutableLiveData<ViewModelResponse<CommonResponseEntity>>()
    /**
     * Unlike the underscored fields, these four have no read-only counterpart below. They are
     * written only by updateContainerNo, updateSealNo, updateTareWeight and submitPregate.
     */
    private val updateResultLiveData = MutableLiveData<ViewModelResponse<CommonResponseEntity>>()
    private val sealUpdateLiveData = MutableLiveData<ViewModelResponse<CommonResponseEntity>>()
    private val tareWeightLiveData = MutableLiveData<ViewModelResponse<CommonResponseEntity>>()
    private val _userSettingsLiveData = MutableLiveData<ViewModelResponse<Any>>()
    private val carrierResultLiveData = MutableLiveData<ViewModelResponse<CommonResponseEntity>>()
    /**
     * The three count streams are fed from socket callbacks, not from requests: moves from
     * onStatus, shifts from onTripStatus and prime movers from onProgress. Each value is the raw
     * Int the socket passed.
     */
    private val _moveCountLiveData = MutableLiveData<ViewModelResponse<Int>>()
    private val _shiftCountLiveData = MutableLiveData<ViewModelResponse<Int>>()
    private val _primeMoverCountLiveData = MutableLiveData<ViewModelResponse<Int>>()
    private val _pairingStatusLiveData = MutableLiveData<ViewModelResponse<String>>()
    /**
     * Typed Any because the value carries no data; the emission itself signals that the chat
     * history came back empty.
     */
    private val _chatEmptyLiveData = MutableLiveData<ViewModelResponse<Any>>()
    private val _deviceIdLiveData = MutableLiveData<ViewModelResponse<String>>()

    val jobDetailLiveData: LiveData<ViewModelResponse<JobDetailResponseOET>> get() = _jobDetailLiveData
    val unreadCountLiveData: LiveData<ViewModelResponse<Int>> get() = _unreadCountLiveData
    val actionResultLiveData: LiveData<ViewModelResponse<CommonResponseEntity>> get() = _actionResultLiveData
    val userSettingsLiveData: LiveData<ViewModelResponse<Any>> get() = _userSettingsLiveData
    val moveCountLiveData: LiveData<ViewModelResponse<Int>> get() = _moveCountLiveData
    val shiftCountLiveData: LiveData<ViewModelResponse<Int>> get() = _shiftCountLiveData
    val primeMoverCountLiveData: LiveData<ViewModelResponse<Int>> get() = _primeMoverCountLiveData
    val pairingStatusLiveData: LiveData<ViewModelResponse<String>> get() = _pairingStatusLiveData
    val chatEmptyLiveData: LiveData<ViewModelResponse<Any>> get() = _chatEmptyLiveData
    val deviceIdLiveData: LiveData<ViewModelResponse<String>> get() = _deviceIdLiveData

    /**
     * Passes status through unchanged to collectContainerOET for the given job and posts either
     * the response or the throwable to actionResultLiveData.
     */
    fun updateJobStatus(jobId: Int, status: Int) {
        jobInteract.collectContainerOET(jobId, status)
                .subscribeIoObserveMain()
                .doOnSuccess { result: CommonResponseEntity ->
                    _actionResultLiveData.setValue(success(result))
                }
                .doOnError { throwable: Throwable? ->
                    _actionResultLiveData.setValue(error(throwable))
                }
                .subscribe()
    }


    /**
     * Stores the user settings, then on success resets the job-ongoing flag, ongoing job code and
     * version code in UserManager; these resets are skipped on error.
     */
    fun loadUserSettings(id:Int) {
        // The settings value reaches observers through setValue before the UserManager resets
        // below run. setValue notifies active observers at once, so an observer that reads
        // UserManager synchronously still sees the old job state.
        jobInteract.endJobOET(id)
            .subscribeIoObserveMain()
            .doOnSuccess { userSetting: Any ->
                _userSettingsLiveData.setValue(success(userSetting))
                // reset the locally stored user values
                userManager.setJobOngoing(false)
              // "NA" is written as a placeholder value, not an empty code, so later reads see a
              // non-empty string.
              userManager.setOngoingJobCode("NA")
                // This is the last of the three resets, and like the other two it runs only inside
                // doOnSuccess.
                userManager.versionCode = 0
            }
            .doOnError { throwable: Throwable? ->
              _userSettingsLiveData.setValue(error(throwable))
            }
            .subscribe()
    }
    /**
     * Starts the trip with the pregate body; both outcomes go only to carrierResultLiveData.
     */
    fun submitPregate(pregateRequestBody: PregateRequestBody) {
        jobInteract.startPsaTrip(pregateRequestBody)
                .subscribeIoObserveMain()
                .doOnSuccess { result: CommonResponseEntity ->
                    carrierResultLiveData.setValue(success(result))
                }
                .doOnError { throwable: Throwable? ->
                    carrierResultLiveData.setValue(error(throwable))
                }
                .subscribe()
    }

    /**
     * Each call issues a new request, and whichever response finishes last overwrites
     * jobDetailLiveData.
     */
    fun loadJobDetail(jobId: Int) {
        jobDetailOETInteract.getJobDetails(jobId)
                .subscribeIoObserveMain()
                .doOnSuccess { jobDetail: JobDetailResponseOET ->
                    _jobDetailLiveData.setValue(success(jobDetail))
                }
                .doOnError { throwable: Throwable? ->
                    _jobDetailLiveData.setValue(error(throwable))
                }
                .subscribe()
    }

    /**
     * Also called from onChatMessage, so every incoming chat message starts a fresh badge-count
     * request. When requests overlap, each one posts, and the last to finish sets the shown count.
     */
    fun loadUnreadCount() {
        chatInteract.getBadgeCount()
                .subscribeIoObserveMain()
                .doOnSuccess { count: Int ->
                    _unreadCountLiveData.setValue(success(count))
                }
                .doOnError { throwable: Throwable? ->
                    _unreadCountLiveData.setValue(error(throwable))
                }
                .subscribe()
    }

    /**
     * Publishes the device id exactly as the reply socket delivered it.
     */
    override fun onReply(deviceId: String) {
        _deviceIdLiveData.setValue(success(deviceId))
    }

    /**
     * The message content is ignored here; the message only triggers a refresh of the unread
     * count.
     */
    override fun onChatMessage(chatEntity: ChatItemEntity) {
        loadUnreadCount()
    }

    /**
     * The status string is forwarded as is to pairingStatusLiveData, with no mapping or check.
     */
    override fun onFeedback(paringstatus: String) {
        _pairingStatusLiveData.setValue(success(paringstatus))
    }

    /**
     * Only status reaches the move count; the deviceId argument is not used.
     */
    override fun onStatus(status: Int,deviceId: String) {
        _moveCountLiveData.setValue(success(status))
    }

    override fun onTripStatus(status: Int) {
        _shiftCountLiveData.setValue(success(status))
    }

    fun connectAll() {
        // setListener comes before connect for each socket, so this instance is attached before
        // that socket can deliver an event. The sockets connect in a fixed sequence, from chat
        // through to the trip socket.
        chatConnection.setListener(this)
        chatConnection.connect()
        updateConnection.setListener(this)
        updateConnection.connect()
        driverSchedulingConnection.setListener(this)
        driverSchedulingConnection.connect()
        pairUnpairConnection.setListener(this)
        pairUnpairConnection.connect()
        primeMoverConnection.setListener(this)
        primeMoverConnection.connect()
        shiftConnection.setListener(this)
        shiftConnection.connect()
        controllerEndJobConnection.setListener(this)
        controllerEndJobConnection.connect()
    }

    /**
     * The progress socket's Int is the prime-mover count, posted as success without change.
     */
    override fun onProgress(status: Int) {
        _primeMoverCountLiveData.setValue(success(status))
    }

    /**
     * Disconnects all seven sockets in the same sequence connectAll used. Only the trip socket has
     * its listener cleared to null; the other six keep their reference to this instance.
     */
    fun disconnectAll() {
        chatConnection.disconnect()
        updateConnection.disconnect()
        driverSchedulingConnection.disconnect()
        pairUnpairConnection.disconnect()
        primeMoverConnection.disconnect()
        shiftConnection.disconnect()
        controllerEndJobConnection.disconnect()
        controllerEndJobConnection.setListener(null)
    }

    /**
     * Identifies the row to edit by both jobId and detailId, and posts the outcome to
     * updateResultLiveData.
     */
    fun updateContainerNo(jobId: Int,
                          detailId: Int,
                          cntrNoUpdateRequestOET: CntrNoUpdateRequestOET) {
        jobInteract.updateContainerNumberOET(jobId, detailId, cntrNoUpdateRequestOET)
            .subscribeIoObserveMain()
            .doOnSuccess { result: CommonResponseEntity ->
                updateResultLiveData.setValue(success(result))
            }
            .doOnError { throwable: Throwable? ->
                updateResultLiveData.setValue(error(throwable))
            }
            .subscribe()
    }

    /**
     * Follows the same pattern as updateContainerNo, but sends a seal number and posts to
     * sealUpdateLiveData.
     */
    fun updateSealNo(jobId: Int,
                     detailId: Int,
                     sealNoUpdateRequestOET: SealNoUpdateRequestOET) {
        jobInteract.updateSealNumber(jobId, detailId, sealNoUpdateRequestOET)
            .subscribeIoObserveMain()
            .doOnSuccess { result: CommonResponseEntity ->
                sealUpdateLiveData.setValue(success(result))
            }
            .doOnError { throwable: Throwable? ->
                sealUpdateLiveData.setValue(error(throwable))
            }
            .subscribe()
    }

    /**
     * Follows the same pattern for tare weight, and posts to tareWeightLiveData.
     */
    fun updateTareWeight(jobId: Int,
                         detailId: Int,
                         tareWeightUpdateRequestOET: TareWeightUpdateRequestOET) {
        jobInteract.updateTareWeightOET(jobId, detailId, tareWeightUpdateRequestOET)
            .subscribeIoObserveMain()
            .doOnSuccess { result: CommonResponseEntity ->
                tareWeightLiveData.setValue(success(result))
            }
            .doOnError { throwable: Throwable? ->
                tareWeightLiveData.setValue(error(throwable))
            }
            .subscribe()
    }

    /**
     * Only an empty history string triggers an emission; non-empty data is dropped. Each empty
     * response posts a new Any, so repeated empty results still notify observers.
     */
    override fun onHistory(data: String) {
        if (data.isEmpty()){
            _chatEmptyLiveData.setValue(success(Any()))
        }

    }
}
