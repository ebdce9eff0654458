/*
 * Tracks whether the driver is paired with a company and whether a prime mover is assigned, and
 * reports the outcome as a Response on pairingResult. refresh checks the stored pairing in
 * UserManager and, if it is paired, fetches the driver profile. loadPairedCompany and unpair work
 * on the pairedCompany field, which only updatePairing sets. Socket events feed back in: a history
 * event reruns refresh, and a reply event posts an empty Response. connectServices starts both
 * sockets and disconnectServices closes them.
 */
package app.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.contracts.ChatHistorySocket
import app.contracts.ReplySocket
import app.contracts.UserManager
import app.interactor.DriverInteractor
import app.driver.Interactor
import app.driver.PrimeMoverPusher
import app.util.subscribeIoObserveMain
import com.zenlenix.hcs.HcsApp
import com.zenlenix.hcs.entity.CompanyPairingEntity
import com.zenlenix.hcs.entity.CompanyPairingResponseEntity
import com.zenlenix.hcs.entity.CompanyPairingStatus
import com.zenlenix.hcs.entity.DriverProfileEntity
import com.zenlenix.hcs.entity.Response
import javax.inject.Inject

class PairingViewModel @Inject constructor(
    private var app: HcsApp,
    private val repository: Interactor
) : AndroidViewModel(app), ChatHistorySocket.ChatHistoryListener,
    ReplySocket.ReplyListener {
    @Inject
    lateinit var moverConnection : PrimeMoverPusher

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var driverInteract: DriverInteractor


    @Inject
    lateinit var pairUnpairConnection : ReplySocket

    /**
     * This is the last company passed to updatePairing. It is null until a pairing load finishes
     * and again after unpair; while it is null, unpair does nothing.
     */
    private var pairedCompany: CompanyPairingEntity? = null

    private val _pairingResult = MutableLiveData<Response>()
    val pairingResult : LiveData<Response>
    get() = _pairingResult

    fun refresh(){
        loadDriverProfile()
    }

    fun connectServices(){
        pairUnpairConnection.connect()
        pairUnpairConnection.setListener(this)
        moverConnection.connect()
        moverConnection.setListener(this)
    }

    fun disconnectServices(){
        pairUnpairConnection.disconnect()
        moverConnection.disconnect()
    }

    //region pairedCompany
    private fun updatePairing(company: CompanyPairingEntity?) {
        pairedCompany = company
        // Any status other than Paired, including a null company after unpair, is posted as
        // unPaired with that company.
        if (company?.pairingStatus == CompanyPairingStatus.Paired.status()) {
            _pairingResult.value = Response.empty()
        } else {
            _pairingResult.value = Response.unPaired(company)
        }
    }

    private fun reloadPairing() {
        refresh()
    }

    //endregion

    //region unpair
    fun unpair() {
        val company = pairedCompany ?: return
        driverInteract.unpairCompany(company.companyId)
            .subscribeIoObserveMain()
            .doOnSuccess(this::onUnpaired)
            .subscribe()
    }

    private fun onUnpaired(result: Any?) {
        updatePairing(null)
    }

    override fun onReply(paringstatus: String) {
        _pairingResult.value = Response.empty()
    }

    //endregion


    //region paired company
    fun loadPairedCompany(){
        // The field or the stored company only decides whether the request is sent. The result of
        // getCompanyPairing then replaces pairedCompany, whichever company allowed the request.
        val pairedCompanyed = pairedCompany ?: userManager.getPairedCompany()
        if (pairedCompanyed != null) {
            driverInteract.getCompanyPairing()
                .subscribeIoObserveMain()
                .doOnSuccess(this::onPairedCompanyLoaded)
                .subscribe()
        }
    }

    private fun onPairedCompanyLoaded(entity: CompanyPairingResponseEntity) {
        updatePairing(entity.pairedCompany)
    }

    //endregion

    private fun loadDriverProfile() {
        val company = userManager.getPairedCompany()
        // If the stored company is missing or not Paired, the network call is skipped and empty is
        // posted at once.
        if (company?.pairingStatus == CompanyPairingStatus.Paired.status()) {
            repository.fetchDriverProfile()
                .subscribeIoObserveMain()
                .doOnSuccess(this::onDriverProfileLoaded)
                .doOnError(this::onDriverProfileFailed)
                .subscribe()
        } else {
            _pairingResult.value = Response.empty()
        }
    }

    private fun onDriverProfileLoaded(driverProfile: DriverProfileEntity) {
        // the stored profile decides whether a prime mover is assigned
        val driver = userManager.getDriverProfile()
        val car = driver?.primeMoverNo
        // For example, a stored profile with primeMoverNo "" posts empty even though the fetched
        // profile arrived. Only a non-empty number posts success with the fetched profile.
        if (car.isNullOrEmpty()) {
            _pairingResult.value = Response.empty()
        } else {
            _pairingResult.value = Response.success(driverProfile)
        }
    }

    private fun onDriverProfileFailed(e: Throwable) {
        _pairingResult.value = Response.empty()
    }

    override fun onHistory(data: String) {
        reloadPairing()
    }

}
