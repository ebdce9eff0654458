/*
 * Prices one trip form item; line type, driver rate and assigned rate may be null.
 */
package com.zenlenix.hcs.entity.request

class AddTripFormPricingItemBody(
    val tripFormId: Int,
    val tripFormItemId: Int,
    val lineItemType: Int?,
    val driverRateItemId: Int?,
    val assignedDriverRateAmount: Double?,
    val remark: String,
    val amount: Float
)
