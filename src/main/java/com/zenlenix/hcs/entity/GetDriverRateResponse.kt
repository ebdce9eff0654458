/*
 * Holds a nullable success flag and a nullable list of rate items.
 */
package com.zenlenix.hcs.entity

data class GetDriverRateResponse(
    var `data`: List<Data>?,
    var success: Boolean?
) {
    /**
     * One rate line. Every field is nullable and must be null-checked.
     */
    data class Data(
        var amount: Double?,
        var containerSpecificationId: Int?,
        var contentType: Int?,
        var driverRateItemId: Int?,
        var lineItemType: Int?
    )
}
