/*
 * Contract that redeems by id and fetches redeem history per account, both as RxJava Singles of
 * RedeemEntity.
 */
package app.contracts

import com.zenlenix.hcs.ui.model.RedeemEntity
import io.reactivex.Single

interface RedeemRepository {

  fun redeem(id: Int): Single<RedeemEntity>

  fun fetchRedeemHistory(accountId: Int): Single<RedeemEntity>
}
