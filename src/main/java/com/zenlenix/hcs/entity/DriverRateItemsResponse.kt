/*
 * Holds an optional list of driver rate items and a nullable success flag.
 */
package com.zenlenix.hcs.entity

data class DriverRateItemsResponse(
    var data: List<Data>?, var success: Boolean?
) {
    /**
     * Inside this class, Data names this nested type, not the package-level one.
     */
    data class Data(
        var driverRateCategory: Int?,
        var driverRateItemId: Int?,
        var lineItemType: Int?,
        var name: String?
    )
}
