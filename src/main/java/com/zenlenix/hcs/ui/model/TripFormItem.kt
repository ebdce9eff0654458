/*
 * Holds one job entry on a trip form, with its pricing lines and its flags for payment, editing,
 * deleting and changing.
 */
package com.zenlenix.hcs.ui.model

/**
 * Several nullable fields carry defaults so callers may leave them out, and isPaid starts as true.
 */
data class TripFormItem(
    val id: Int,
    var jobId: Int,
    var tripFormId: Int?=0,
    val type: Int?,
    val jobStatus: Int?=0,
    val typeLabel: String?,
    val containerNumbers: String?,
    val locationFrom: String?="",
    val locationTo: String?,
    var status: Int?,
    var isPaid: Boolean = true,
    val isDeletable: Boolean,
    val isModifiable:Boolean,
    val pricings: List<TripFormPricingItem>,
    var isEditing: Boolean
) {
}
