/*
 * Drives the job detail screen. It loads a job together with the chat badge count, ends jobs and
 * submits trip and pregate forms. It also deletes charges and trip prices, looks up trailers and
 * records container collected times, passing each result to JobDetailView from doOnSuccess or
 * doOnError handlers. It also listens on seven injected sockets: start sets itself as listener on
 * each one and connects it, and dispose disconnects them. The lateinit socket fields must be
 * injected before either call.
 */
package app.presenter

import android.util.Log
import app.contracts.ChatHistorySocket
import app.contracts.ChatSocket
import app.contracts.DriverRepository
import app.contracts.FeedbackSocket
import app.contracts.ProgressSocket
import app.contracts.ReplySocket
import app.contracts.StatusSocket
import app.contracts.TripSocket
import app.contracts.UserManager
import app.navigation.JobDetailView
import app.ui.callback.ContainerListener
import app.util.subscribeIoObserveMain
import com.google.gson.JsonObject
import com.zenlenix.hcs.entity.ChatItemEntity
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.JobContainerCollectedTimeResponse
import com.zenlenix.hcs.entity.TrailerResponseEntity
import com.zenlenix.hcs.entity.request.JobContainerCollectedTimeRequest
import com.zenlenix.hcs.entity.request.PregateRequestBody
import com.zenlenix.hcs.entity.request.TripPriceItem
import com.zenlenix.hcs.ui.model.EditingContainerNumbers
import com.zenlenix.hcs.ui.model.JobListItem
import app.model.SealItem
import io.reactivex.Single
import app.interactor.ChatInteract
import app.interactor.JobInteract
import app.interactor.TripFormInteractor
import javax.inject.Inject

class JobDetailPresenterImpl @Inject
constructor(private val jobInteract: JobInteract,
            private val tripFormInteract: TripFormInteractor,
            private val view: JobDetailView,
            private val chatInteract: ChatInteract) : ContainerListener, JobDetailsPresenter,
        ChatSocket.ChatListener,
        StatusSocket.StatusListener,
        ProgressSocket.ProgressListener,
                TripSocket.TripListener,
        ReplySocket.ReplyListener,
        ChatHistorySocket.ChatHistoryListener,
        FeedbackSocket.FeedbackListener{

    // All seven socket fields are lateinit, so calling start or dispose before injection throws
    // UninitializedPropertyAccessException.
    @Inject
    lateinit var chatConnection: ChatSocket
    @Inject
    lateinit var updateConnection: StatusSocket
    @Inject
    lateinit var driverSchedulingConnection: ProgressSocket
    @Inject
    lateinit var controllerEndJobConnection: TripSocket


        @Inject
        lateinit var pairUnpairConnection: ReplySocket
    @Inject
    lateinit var primeMoverConnection: ChatHistorySocket
@Inject
lateinit var shiftConnection: FeedbackSocket

    @Inject
    lateinit var userManager: UserManager


    @Inject
    lateinit var constantDataManager: DriverRepository

    // Returns the stream without subscribing, so each caller chooses how to run it. loadJobDetails
    // subscribes to it directly, and onContainerSelected zips it with the badge count. Either way,
    // success shows the job and failure shows the error.
    private fun loadJobDetail(jobId: Int): Single<JobListItem> {
        return subscribeIoObserveMain(jobInteract.getJobDetail(jobId))
                .doOnSuccess { this.onJobDetailLoaded(it) }
                .doOnError { this.onJobDetailError(it) }
    }

    private fun onJobDetailLoaded(job: JobListItem) {
        view.showJob(job)
    }

    private fun onJobDetailError(throwable: Throwable) {
        view.showError(throwable)
    }

    // This is the zip combiner for onContainerSelected. Both values are dropped because the real
    // work happens in each source's doOnSuccess.
    private fun combineIgnoringResults(first: Any, second: Any): Unit {
        return Unit
    }

    override fun onContainerCountChanged(jobId: Int, size: Int) {
        // Only the requested size reaches the view. For example, size 3 shows job status 3 once
        // the server call succeeds.
        subscribeIoObserveMain(jobInteract.collectContainerOET(jobId, size))
                .doOnSuccess { this.onContainerCollected(size, it) }
                .subscribe()
    }

    private fun onContainerCollected(size: Int, entity: Any) {
        view.showJobStatus(size)
    }

    override fun onContainersSaved(jobId: Int, remark: String?, containers: List<EditingContainerNumbers>?, listSerialInfo: List<SealItem>) {
        // On success the details are cleared and hidden and the ongoing-job state is reset. On
        // failure they are only hidden.
        subscribeIoObserveMain(jobInteract.endJob(jobId))
                .doOnSuccess { this.onJobEnded(it) }
                .doOnError { this.onJobEndError(it) }
                .subscribe()
    }

    // After the job ends, the job-ongoing flag is cleared and the stored ongoing job code and
    // versionCode are overwritten with "NA" and 0.
    private fun onJobEnded(entity: Any) {
        view.clearJobDetails()
        view.hideJobDetails()
        userManager.setJobOngoing(false)
        userManager.setOngoingJobCode("NA")
        userManager.versionCode = 0
    }

    private fun onJobEndError(throwable: Throwable) {
        view.hideJobDetails()
    }

    override fun onContainerRetry() {
        // Reloads the chat badge count. Incoming chat messages also come through here, so each one
        // refreshes the count.
        observeNewRecordNumber().subscribe()
    }

    private fun observeNewRecordNumber(): Single<Int> {
        return subscribeIoObserveMain(chatInteract.getBadgeCount())
                .doOnSuccess { this.onNewRecordNumber(it) }
    }

    private fun onNewRecordNumber(position: Int) {
        view.showJobPosition(position)
    }

    override fun onContainerSelected(jobId: Int) {
        // Both requests are subscribed together, and zip emits only after both succeed. If one
        // fails, zip disposes the other, so the other's view update may not happen.
        Single.zip(observeNewRecordNumber(), loadJobDetail(jobId)) { first, second -> combineIgnoringResults(first, second) }.subscribe()
    }

    override fun onContainersCleared() {
        chatConnection.disconnect()
        updateConnection.disconnect()
        driverSchedulingConnection.disconnect()
            pairUnpairConnection.disconnect()
        primeMoverConnection.disconnect()
        shiftConnection.disconnect()
        controllerEndJobConnection.disconnect()
        // Only the trip socket has its listener set to null here. The other six keep this
        // presenter as their listener until start sets it again.
        controllerEndJobConnection.setListener(null)
    }

    override fun onChatMessage(chatEntity: ChatItemEntity) {
        // The message itself is not shown; it only triggers a fresh badge count.
        onContainerRetry()
    }

    override fun onProgress(position: Int) {
        view.showStopNumber(position)
    }

    override fun onFeedback(deviceId: String) {
        view.showMessage(deviceId)
    }
    override fun onTripStatus(status: Int) {
        view.showCollectedCount(status)
    }


    // Any reply shows the empty collected-time state, whatever its status text says.
    override fun onReply(paringstatus :String) {
        view.showCollectedTimeEmpty()
    }

    override fun onHistory(data: String) {
        // Non-empty history data changes nothing on the view.
        if (data.isEmpty()) {
            view.showCollectedTimeEmpty()
        }
    }

    override fun onStatus(status: Int, deviceId: String) {
        view.showDelay(status)
    }

    override fun onRemoteResult(jsonObject: JsonObject, isRefreshing: Boolean) {
        // isRefreshing is passed through to the success handler, which sends it to setRefreshing
        // only when the server reports success.
        subscribeIoObserveMain(tripFormInteract.submitTripForm(jsonObject))
                .doOnSuccess { this.onTripFormSubmitted(isRefreshing, it) }
                .doOnError { this.onTripFormSubmitError(it) }
                .subscribe()
    }

    private fun onTripFormSubmitted(isRefreshing: Boolean, entity: CommonResponseEntity) {
        // The panel is hidden before the result is checked, so it closes on both outcomes. A
        // failed response shows entity.message instead.
        view.hideJobDetails()

        if (entity.success) {
            view.setRefreshing(isRefreshing)
        } else {
            view.showMessage(entity.message)
        }
    }

    private fun onTripFormSubmitError(throwable: Throwable) {
        view.hideJobDetails()
        Log.e("error", "error" + throwable.cause)
    }

    // Observes on the main scheduler and returns the stream unsubscribed; callers must
    // subscribe.
    override fun submitPregate(pregateRequestBody: PregateRequestBody): Single<CommonResponseEntity> {
        // Both the success and the error path hide the job details, and the error path also logs.
        return subscribeIoObserveMain(jobInteract.startPsaTrip(pregateRequestBody))
                .doOnSuccess { this.onPsaTripStarted(it) }
                .doOnError { this.onPsaTripError(it) }
    }

    private fun onPsaTripStarted(entity: CommonResponseEntity) {
        view.hideJobDetails()
    }

    private fun onPsaTripError(throwable: Throwable) {
        view.hideJobDetails()
        Log.e("error", "checkerror")
    }

    override fun onContainerNumberEntered(searchWord: String) {
        subscribeIoObserveMain(jobInteract.getTrailer(searchWord))
                .doOnSuccess { this.onTrailerLoaded(it) }
                .subscribe()
    }

    private fun onTrailerLoaded(entity: TrailerResponseEntity) {
        view.showTrailer(entity)
    }

    override fun onContainerBack() {
        // Each listener is set before its connect call, so events that arrive as soon as a socket
        // connects already reach this presenter.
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

    override fun onContainerPriceSelected(tripPriceItem: TripPriceItem) {
        // On success the view gets the tripFormItemPricingId taken from the request item, not from
        // the response.
        subscribeIoObserveMain(jobInteract.deleteTripPrice(tripPriceItem))
                .doOnSuccess { this.onTripPriceDeleted(tripPriceItem, it) }
                .doOnError { this.logDeleteError(it) }
                .subscribe()
    }

    private fun onTripPriceDeleted(jobPrice: TripPriceItem, entity: CommonResponseEntity) {
        view.showJobId(jobPrice.tripFormItemPricingId)
    }

    private fun logDeleteError(throwable: Throwable) {
        // Falls back to the error's string form when it has no message.
        Log.i("Delete", throwable.message ?: throwable.toString())
    }
	
	 override fun onCollectedTimeSubmit(containerCollectRequest: JobContainerCollectedTimeRequest) {
        subscribeIoObserveMain(jobInteract.updateContainerCollectedTime(containerCollectRequest))
                .doOnSuccess { this.onCollectedTimeLoaded(it) }
                .doOnError { this.onCollectedTimeError(it) }
                .subscribe()
    }

    private fun onCollectedTimeLoaded(entities: JobContainerCollectedTimeResponse) {
        view.showCollectedTime(entities)
    }

    private fun onCollectedTimeError(throwable: Throwable) {

    }

    // start and dispose form the socket lifecycle pair: start connects all seven sockets and
    // dispose disconnects them.
    override fun start() = onContainerBack()

    override fun dispose() = onContainersCleared()

    override fun loadJobDetails(jobId: Int) {
        // Both callbacks are empty because loadJobDetail already updates the view. Passing an
        // error consumer keeps RxJava from sending the failure to its global error handler.
        loadJobDetail(jobId).subscribe({}, {})
    }

    // A removed charge changes the job's totals, so the job is loaded again.
    override fun deleteCharge(jobId: Int, chargeId: Int) {
        // A failed delete goes straight to view.showError. A failed reload is reported by
        // loadJobDetail's own error handler.
        subscribeIoObserveMain(jobInteract.deleteCharge(jobId, chargeId))
                .subscribe({ loadJobDetails(jobId) }, { view.showError(it) })
    }

    override fun updateContainerCollectedTime(request: JobContainerCollectedTimeRequest) =
            onCollectedTimeSubmit(request)
}
