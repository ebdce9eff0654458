/*
 * Gson wrapper that maps the JSON key "redemption" onto a RedeemEntity field.
 */
package com.zenlenix.hcs.ui.model

import com.google.gson.annotations.SerializedName

class RedeemResponseEntity(
    @field:SerializedName("redemption")
    var redemption: RedeemEntity
)
