/*
 * Contract returning four RxJava Singles: the driver profile, a promotion, the company pairing
 * response and the count of new promotions.
 */
package app.contracts

import com.zenlenix.hcs.entity.CompanyPairingResponseEntity
import com.zenlenix.hcs.entity.DriverProfileEntity
import com.zenlenix.hcs.entity.NewPromotionCountEntity
import com.zenlenix.hcs.ui.model.PromotionEntity
import io.reactivex.Single

interface HomeRepository {

  fun getDriverProfile(): Single<DriverProfileEntity>

  fun getPromotion(): Single<PromotionEntity>

  fun getPairing(): Single<CompanyPairingResponseEntity>

  fun getNewPromotionCount(): Single<NewPromotionCountEntity>
}
