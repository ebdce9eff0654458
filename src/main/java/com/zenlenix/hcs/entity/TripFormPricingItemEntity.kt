/*
 * Holds one trip-form pricing line; only the currency, amount and id fields are non-null.
 */
package com.zenlenix.hcs.entity

data class TripFormPricingItemEntity(
    val id: Int,
    val tripFormId: Int?,
    val tripFormItemId: Int?,
    val type: Int?,
    val typeLabel: String?,
    val remark: String?,
    val currency: String,
    val amount: Float,
    val assignedDriverRateAmount: Double?
)
