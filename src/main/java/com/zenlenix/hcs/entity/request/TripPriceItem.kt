/*
 * A data class holding one reassignable trip form item pricing id.
 */
package com.zenlenix.hcs.entity.request

data class TripPriceItem(var tripFormItemPricingId:Int)
