/*
 * Holds the company-pairing state behind a screen and publishes it through LiveData for pairing
 * status, entity search results and a flag. A refresh starts at checkPairingStatus, which either
 * loads the assigned driver profile or fetches the pairing record. Both paths do their work on an
 * IO thread and set pairingState on the main thread via subscribeIoObserveMain. connect() opens
 * the reply and mover sockets with this object as listener, and socket replies and history
 * messages feed back into the same fetch path. pairedCompany caches the last fetched record and
 * gates unpairing and detail loading.
 */
package app.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.contracts.ChatHistorySocket
import app.contracts.DriverRepository as ConstantDataManager
import app.contracts.ReplySocket
import app.contracts.UserManager
import app.driver.DriverRepository
import app.driver.PrimeMoverPusher
import app.interactor.DriverInteractor
import app.util.subscribeIoObserveMain
import com.zenlenix.hcs.HcsApp
import com.zenlenix.hcs.entity.CompanyPairingEntity
import com.zenlenix.hcs.entity.CompanyPairingResponseEntity
import com.zenlenix.hcs.entity.CompanyPairingStatus
import com.zenlenix.hcs.entity.DriverProfileEntity
import com.zenlenix.hcs.entity.EntitySearchResult
import com.zenlenix.hcs.entity.JobListResponse
import com.zenlenix.hcs.entity.Response
import javax.inject.Inject

class CompanyPairingViewModel @Inject constructor(
    private var app: HcsApp,
    private val navigationRepositoryImpl: DriverRepository
) : AndroidViewModel(app), ReplySocket.ReplyListener, ChatHistorySocket.ChatHistoryListener {

    @Inject
    lateinit var moverConnection: PrimeMoverPusher

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var driverInteract: DriverInteractor

    @Inject
    lateinit var pairUnpairConnection: ReplySocket

    @Inject
    lateinit var constantDataManager: ConstantDataManager

    /**
     * Last record seen by updatePairingState. It is null until a fetch succeeds and again after a
     * fetch error or an unpair, and while null unpairCompany and loadCompanyDetails do nothing.
     */
    private var pairedCompany: CompanyPairingEntity? = null

    // --- LiveData ---
    private val _pairingState = MutableLiveData<Response?>()
    /**
     * Emits Response.empty() when paired or when no profile or prime mover number is usable, and
     * Response.success(profile) when a prime mover number is known. Otherwise it emits
     * Response.unPaired(record), with a null record when none could be fetched.
     */
    val pairingState: LiveData<Response?>
        get() = _pairingState

    private val _searchResult = MutableLiveData<JobListResponse<EntitySearchResult>?>()
    val searchResults: LiveData<JobListResponse<EntitySearchResult>?>
        get() = _searchResult

    private val _flagState = MutableLiveData<Boolean?>()
    val flagState: LiveData<Boolean?>
        get() = _flagState

    /**
     * Only the Unpaired, Pending and Paired status strings act, and any other reply is ignored.
     * Each of the three closes both sockets and re-fetches the pairing record, so connect() must
     * be called again to keep listening. Unpaired also clears constantDataManager's cache before
     * the fetch starts.
     */
    override fun onReply(paringstatus: String) {
        when {
            paringstatus == CompanyPairingStatus.Unpaired.status() -> {
                constantDataManager.clearCache()
                pairUnpairConnection.apply { disconnect() }
                moverConnection.apply {
                    disconnect()
                }
                fetchPairedCompany()
            }

            else -> if (paringstatus == CompanyPairingStatus.Pending.status()) {
                pairUnpairConnection.apply { disconnect() }
                moverConnection.apply {
                    disconnect()
                }
                fetchPairedCompany()
            } else if (paringstatus == CompanyPairingStatus.Paired.status()) {
                pairUnpairConnection.apply { disconnect() }
                moverConnection.apply {
                    disconnect()
                }
                fetchPairedCompany()
            }
        }
    }

    fun refreshPairing() {
        checkPairingStatus()
    }

    // --- Fetch Paired Company ---
    private fun fetchPairedCompany() {
        navigationRepositoryImpl.getCompanyPairing()
            .subscribeIoObserveMain()
            .doOnSuccess { response -> onPairedCompanyLoaded(response) }
            .doOnError { t -> onPairedCompanyError(t) }
            .subscribe()
    }

    private fun onPairedCompanyLoaded(response: CompanyPairingResponseEntity) {
        updatePairingState(response.pairedCompany)
    }

    private fun onPairedCompanyError(t: Throwable) {
        updatePairingState(null)
    }

    /**
     * Example: status Paired gives Response.empty() and status Pending gives
     * Response.unPaired(record). A null record gives Response.unPaired(null), because the safe
     * call makes the comparison false.
     */
    private fun updatePairingState(pairedCompany: CompanyPairingEntity?) {
        this.pairedCompany = pairedCompany
        if (pairedCompany?.pairingStatus == CompanyPairingStatus.Paired.status()) {
            _pairingState.value = Response.empty()
        } else {
            _pairingState.value = Response.unPaired(pairedCompany)
        }
    }

    // --- Retry Refresh ---
    private fun retryRefresh() {
        refreshPairing()
    }

    // --- Initialization ---
    fun connect() {
        this.pairUnpairConnection.apply {
            connect()
            setListener(this@CompanyPairingViewModel)
        }
        moverConnection.apply {
            connect()
            setListener(this@CompanyPairingViewModel)
        }
    }

    fun disconnect2() {
        pairUnpairConnection.apply {
            disconnect()
        }
        moverConnection.apply {
            disconnect()
        }
    }

    /**
     * The history payload is ignored, and any message only triggers the same refresh as
     * refreshPairing.
     */
    override fun onHistory(data: String) {
        retryRefresh()
    }

    // --- Unpair Company ---
    fun unpairCompany() {
        if (pairedCompany != null) {
            driverInteract.unpairCompany(pairedCompany!!.companyId)
                .subscribeIoObserveMain()
                .doOnSuccess { onUnpairedResult(it) }
                .subscribe()
        }
    }

    private fun onUnpairedResult(result: Any?) {
        updatePairingState(null)
    }

    // --- Search Jobs ---
    fun searchJobs(
        query: String,
        lat: Double?,
        lng: Double?,
        country: String
    ) {
        navigationRepositoryImpl.searchEntities(query, lat, lng, country)
            .subscribeIoObserveMain()
            .doOnSuccess { response -> onSearchSuccess(response) }
            .doOnError { t -> onSearchError(t) }
            .subscribe()
    }

    private fun onSearchSuccess(response: EntitySearchResult) {
        _searchResult.value = JobListResponse.success(response)
    }

    private fun onSearchError(t: Throwable) {
        _searchResult.value = JobListResponse.error(t.localizedMessage)
    }

    // --- Pairing Status Check ---
    private fun checkPairingStatus() {
        // The check reads userManager's stored record, not the cached pairedCompany field, so it
        // works before this object has fetched anything.
        val pairedCompany = userManager.pairedCompany
        if (pairedCompany?.pairingStatus == CompanyPairingStatus.Paired.status()) {
            navigationRepositoryImpl.getAssignedDriverProfile()
                .subscribeIoObserveMain()
                .doOnSuccess { response -> onDriverProfileLoaded(response) }
                .doOnError { t -> onDriverProfileError(t) }
                .subscribe()
        } else {
            fetchPairedCompany()
        }
    }

    /**
     * The profile is published only when userManager's driverProfile has a non-empty primeMoverNo.
     * A missing profile or an empty number yields Response.empty(), whatever the response holds.
     */
    private fun onDriverProfileLoaded(response: DriverProfileEntity) {
        val primeMover = userManager.driverProfile?.primeMoverNo ?: ""
        if (primeMover.isEmpty()) {
            _pairingState.value = Response.empty()
        } else {
            _pairingState.value = (Response.success(response))
        }
    }

    private fun onDriverProfileError(t: Throwable) {
        _pairingState.value = (Response.empty())
    }

    // --- Load Company Details ---
    fun loadCompanyDetails() {
        if (pairedCompany != null) {
            driverInteract.getCompanyPairing()
                .subscribeIoObserveMain()
                .doOnSuccess { response -> onCompanyFetched(response) }
                .subscribe()
        }
    }

    private fun onCompanyFetched(response: CompanyPairingResponseEntity) {
        updatePairingState(response.pairedCompany)
    }

}
