/*
 * Holds the redeem screens' results as LiveData. Each load method raises the loading flag and
 * subscribes to one RedeemRepository call. On success or error it first lowers the flag and then
 * posts a PromotionResponse to its result stream. Views read only the read-only LiveData
 * properties; the mutable ones stay private to this class.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.contracts.RedeemRepository
import app.util.subscribeIoObserveMain
import com.zenlenix.hcs.entity.PromotionResponse
import com.zenlenix.hcs.ui.model.RedeemEntity
import javax.inject.Inject

/**
 * Both loads share one loading flag, so running them together clears it as soon as the first one
 * finishes.
 */
class RedeemViewModel @Inject constructor(private val promotionDetailRepo: RedeemRepository) : ViewModel() {

    private var _redeemDetailLiveData = MutableLiveData<PromotionResponse<RedeemEntity>>()
    private var _redeemResultLiveData = MutableLiveData<PromotionResponse<RedeemEntity>>()
    private var _loadingLiveData = MutableLiveData<Boolean>()

    /**
     * Exposed as LiveData, so only this view model can set values and observers cannot write back.
     */
    val redeemDetailLiveData: LiveData<PromotionResponse<RedeemEntity>> get() = _redeemDetailLiveData
    val redeemResultLiveData: LiveData<PromotionResponse<RedeemEntity>> get() = _redeemResultLiveData
    val loadingLiveData: LiveData<Boolean> get() = _loadingLiveData

    /**
     * Despite its name, this calls redeem and posts to redeemResultLiveData, not
     * redeemDetailLiveData.
     */
    fun loadPromotionDetail(id: Int) {
        // Raised before subscribing, so an observer sees loading true before any result for this
        // id.
        _loadingLiveData.setValue(true)
        promotionDetailRepo.redeem(id)
                .subscribeIoObserveMain()
                .doOnSuccess { result: RedeemEntity ->
                    _loadingLiveData.setValue(false)
                    // The flag is lowered before the result is posted, so a result observer
                    // already sees loading false.
                    _redeemResultLiveData.setValue(PromotionResponse.success(result)) }
                .doOnError {
                    _loadingLiveData.setValue(false)
                    _redeemResultLiveData.setValue(PromotionResponse.error(it)) }
                .subscribe()
    }

    /**
     * Loads redeem history into redeemDetailLiveData; errors go to the same stream wrapped by
     * PromotionResponse.error.
     */
    fun loadRedeemDetail(id: Int) {
        _loadingLiveData.setValue(true)
        // Same flow as loadPromotionDetail, with fetchRedeemHistory in place of redeem and
        // redeemDetailLiveData as the target.
        promotionDetailRepo.fetchRedeemHistory(id)
                .subscribeIoObserveMain()
                .doOnSuccess { result: RedeemEntity ->
                    _loadingLiveData.setValue(false)
                    _redeemDetailLiveData.setValue(PromotionResponse.success(result)) }
                .doOnError {
                    _loadingLiveData.setValue(false)
                    _redeemDetailLiveData.setValue(PromotionResponse.error(it)) }
                .subscribe()
    }
}
