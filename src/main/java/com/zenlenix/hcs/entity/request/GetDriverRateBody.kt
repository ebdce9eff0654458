/*
 * Nullable fields for a driver rate lookup, with a nested list of container specification and
 * content type pairs.
 */
package com.zenlenix.hcs.entity.request

data class GetDriverRateBody (
     var driverRateCategory: Int?,
     var driverRateItemId: Int?,
     var lineItemType: Int?,
     var tripFormPricingItems: List<TripFormPricingItem>?
) {
    data class TripFormPricingItem(
        var containerSpecificationId: Int?,
        var contentType: Int?
    )

}
