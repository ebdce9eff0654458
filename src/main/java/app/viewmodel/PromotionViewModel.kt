/*
 * Loads promotions, the new-promotion count and the company pairing for a promotion screen, and
 * reacts to two socket listeners. A reply event reloads promotions and the pairing. A history
 * event refetches the driver profile when UserManager holds a Paired company, stores it and
 * reloads promotions. Pairing outcomes are split across two LiveData: a Paired company sets
 * pairedStatus to 1, and anything else posts the company, possibly null, on pairingResult. Each
 * new instance is recorded in currentInstance, so that field points at the most recently created
 * one.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.contracts.ChatHistorySocket
import app.contracts.HomeRepository
import app.contracts.ReplySocket
import app.contracts.UserManager
import app.interactor.DriverInteractor
import app.util.subscribeIoObserveMain
import com.zenlenix.hcs.entity.CompanyPairingEntity
import com.zenlenix.hcs.entity.CompanyPairingResponseEntity
import com.zenlenix.hcs.entity.CompanyPairingStatus
import com.zenlenix.hcs.entity.DriverProfileEntity
import com.zenlenix.hcs.entity.NewPromotionCountEntity
import com.zenlenix.hcs.entity.PromotionResponse
import com.zenlenix.hcs.ui.model.PromotionEntity
import javax.inject.Inject

class PromotionViewModel @Inject constructor(
    private val promotionRepo: HomeRepository,
    private val driverInteract: DriverInteractor,
    private val userManager: UserManager
) : ViewModel(), ReplySocket.ReplyListener, ChatHistorySocket.ChatHistoryListener {

    /**
     * Set only by updatePairing. refreshPairing and unpair do nothing while it is null, so a
     * pairing load started by onReply must first deliver a company.
     */
    private var pairedCompany: CompanyPairingEntity? = null

    companion object{
        /**
         * This is lateinit, so reading it before any PromotionViewModel has been constructed
         * throws UninitializedPropertyAccessException.
         */
        lateinit var currentInstance : PromotionViewModel
    }

    @Inject
    lateinit var pairUnpairConnection : ReplySocket

    @Inject
    lateinit var primeMoverConnection: ChatHistorySocket

    private val _newPromotionCount = MutableLiveData<Int>()
    val newPromotionCount: LiveData<Int>
        get() = _newPromotionCount

    private val _pairedStatus = MutableLiveData<Int>()
    val pairedStatus: LiveData<Int>
        get() = _pairedStatus

    private val _pairingResult = MutableLiveData<PromotionResponse<CompanyPairingEntity>>()
    val pairingResult: LiveData<PromotionResponse<CompanyPairingEntity>>
        get() = _pairingResult

    private val _promotions = MutableLiveData<PromotionResponse<PromotionEntity>>()
    val promotions: LiveData<PromotionResponse<PromotionEntity>>
        get() = _promotions

    init {
        currentInstance = this
    }

    //region pairedCompany
    private fun updatePairing(company: CompanyPairingEntity?) {
        pairedCompany = company
        if (company?.pairingStatus == CompanyPairingStatus.Paired.status()) {
            _pairedStatus.value = 1
        } else {
            // pairedStatus keeps its earlier value on this branch, so an observer of pairedStatus
            // alone sees no change when the company becomes unpaired.
            _pairingResult.value = PromotionResponse.success(company)
        }
    }

    //region Paired Company
    private fun loadPairedCompany() {
        promotionRepo.getPairing()
            .subscribeIoObserveMain()
            .doOnSuccess(this::onPairedCompanyLoaded)
            .doOnError(this::onPairedCompanyFailed)
            .subscribe()
    }

    private fun onPairedCompanyLoaded(companyPairingEntity: CompanyPairingResponseEntity) {
        updatePairing(companyPairingEntity.pairedCompany)
    }

    /**
     * A failed load is treated as no company, which posts success with a null company on
     * pairingResult.
     */
    private fun onPairedCompanyFailed(t: Throwable) {
        updatePairing(null)
    }
    //endregion

    //region New Promotion Count
    fun loadNewPromotionCount(){
        // Only the success path posts a value here; the count keeps its previous value if the call
        // errors.
        promotionRepo.getNewPromotionCount()
            .subscribeIoObserveMain()
            .doOnSuccess(this::onNewPromotionCount)
            .subscribe()
    }

    private fun onNewPromotionCount(newPromotionEntity: NewPromotionCountEntity){
        _newPromotionCount.value = newPromotionEntity.numberOfNewPromotions
    }
    //endregion

    private fun onPromotionLoaded(data: PromotionEntity) {
        _promotions.value = PromotionResponse.success(data)
    }

    fun loadPromotions(){
        promotionRepo.getPromotion()
            .subscribeIoObserveMain()
            .doOnSuccess(this::onPromotionLoaded)
            .subscribe()
    }

    fun unpair(){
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
        // Any reply, whatever its status string, reloads both promotions and pairing.
        loadPromotions()
        loadPairedCompany()
    }

    fun refreshPairing() {
        val pairedCompanyed = pairedCompany
        if (pairedCompanyed != null) {
            driverInteract.getCompanyPairing()
                .subscribeIoObserveMain()
                .doOnSuccess(this::onPairingRefreshed)
                .subscribe()
        }
    }

    private fun onPairingRefreshed(entity: CompanyPairingResponseEntity) {
        updatePairing(entity.pairedCompany)
    }

    fun connectServices(){
        pairUnpairConnection.setListener(this)
        pairUnpairConnection.connect()

        primeMoverConnection.setListener(this)
        primeMoverConnection.connect()
    }

    override fun onHistory(data: String) {
        reloadDriverProfile()
    }

    private fun reloadDriverProfile() {
        val pairedCompanyed = userManager.getPairedCompany()
        if (pairedCompanyed?.pairingStatus == CompanyPairingStatus.Paired.status()) {
            promotionRepo.getDriverProfile()
                .subscribeIoObserveMain()
                .doOnSuccess(this::onDriverProfileLoaded)
                .doOnError(this::onDriverProfileFailed)
                .subscribe()
        }
    }

    private fun onDriverProfileLoaded(it: DriverProfileEntity) {
        // The profile is saved to UserManager before the promotions reload starts.
        userManager.setDriverProfile(it)
        loadPromotions()
    }

    private fun onDriverProfileFailed(t: Throwable) {
        // A profile failure also sets pairedStatus to 1, the same value a Paired company produces,
        // so observers cannot tell the two apart by value.
        _pairedStatus.value = 1
    }

}
