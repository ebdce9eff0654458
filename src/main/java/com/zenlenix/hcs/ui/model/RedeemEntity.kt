/*
 * Redemption details held as optional text, with every field defaulting to null.
 */
package com.zenlenix.hcs.ui.model

class RedeemEntity(
    val numberOfRedemptionCodesLeftUnredeemed: String? = null,
    val myRedemptionCode: String? = null,
    val expireAt: String? = null
)
