/*
 * Maps each trip form item kind to a numeric entityId, with Trip as 1 and Surcharge as 2.
 */
package com.zenlenix.hcs.entity

enum class TripFormItemType(val entityId: Int) {
    Trip(1),
    Surcharge(2),
}
