/*
 * Turns a promotion id into a PromotionRequest and sends it through PromotionService, either to
 * redeem the promotion or to read its redemption status, with a fixed client label on each call.
 * Both methods map the service response to its redemption field, so callers receive a
 * RedeemEntity.
 */
package app.driver

import app.contracts.RedeemRepository
import com.zenlenix.hcs.entity.request.PromotionRequest
import com.zenlenix.hcs.service.PromotionService
import com.zenlenix.hcs.ui.model.RedeemEntity
import io.reactivex.Single
import javax.inject.Inject

class PromotionRepository @Inject constructor(private val promotionService: PromotionService) : RedeemRepository {
    override fun redeem(promotionId: Int): Single<RedeemEntity> {
        val requestEntity =
            PromotionRequest(promotionId = promotionId)
        return promotionService.getRedeem(requestEntity, "Android0.9.8.2.8-release")
            .map {
                it.redemption
            }
    }

    override fun fetchRedeemHistory(promotionId: Int): Single<RedeemEntity> {
        val requestEntity =
            PromotionRequest(promotionId = promotionId)
        return promotionService.getRedeemSituation(requestEntity, "Android0.9.8.2.8-release")
            .map { it.redemption }
    }
}
