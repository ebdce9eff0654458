/*
 * Describes one trip form item: its job and form ids, type and label, route, container numbers,
 * status, paid and edit flags, rate and pricing entries.
 */
package com.zenlenix.hcs.entity

/**
 * When not passed, tripFormId defaults to 0, isPaid and isDeletable to true, and isDriverSubmitted
 * to false.
 */
class TripFormItemEntity(
    val id: Int,
    val jobId: Int,
    var tripFormId: Int? = 0,
    val type: Int,
    val tripFormItemTypeLabel: String,
    val containerNumbers: String?,
    val locationFrom: String,
    val locationTo: String,
    var jobStatus: Int,
    var isPaid: Boolean = true,
    val isDeletable: Boolean = true,
    val isModifiable: Boolean,
    val isDriverSubmitted: Boolean = false,
    val assignedDriverRateAmount: Double,
    val isLooseCargo:Boolean, val pricings: List<TripFormPricingItemEntity>
) {
}
