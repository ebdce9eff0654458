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
class PromotionViewModel2 @Inject constructor(private val promotionDetailRepo: RedeemRepository) : ViewModel() {

    private var _redeemDetailLiveData = MutableLiveData<PromotionResponse<RedeemEntity>>()
    private var _redeemResultLiveData = MutableLiveData<PromotionResponse<RedeemEntity>>()
    private var _loadingLiveData = MutableLiveData<Boolean>()

    val redeemDetailLiveData: LiveData<PromotionResponse<RedeemEntity>> get() = _redeemDetailLiveData
    val redeemResultLiveData: LiveData<PromotionResponse<RedeemEntity>> get() = _redeemResultLiveData
    val loadingLiveData: LiveData<Boolean> get() = _loadingLiveData

    /**
     * Despite its name, this calls redeem and posts to redeemResultLiveData, not
     * redeemDetailLiveData.
     */
    fun loadPromotionDetail(id: Int) {
        _loadingLiveData.m(true)
        promotionDetailRepo.redeem(id)
                .subscribeIoObserveMain()
                .f { result: RedeemEntity ->
                    _loadingLiveData.m(false)
                    _redeemResultLiveData.m(PromotionResponse.success(result)) }
                .d {
                    _loadingLiveData.m(false)
                    _redeemResultLiveData.m(PromotionResponse.error(it)) }
                .s()
    }

    /**
     * Loads redeem history into redeemDetailLiveData; errors go to the same stream wrapped by
     * PromotionResponse.error.
     */
    fun loadRedeemDetail(id: Int) {
        _loadingLiveData.m(true)
        promotionDetailRepo.fetchRedeemHistory(id)
                .subscribeIoObserveMain()
                .f { result: RedeemEntity ->
                    _loadingLiveData.m(false)
                    _redeemDetailLiveData.m(PromotionResponse.success(result)) }
                .d {
                    _loadingLiveData.m(false)
                    _redeemDetailLiveData.m(PromotionResponse.error(it)) }
                .s()
    }
}
