/*
 * Describes one trip form item: container and seal number lists, completion time as text, route,
 * cargo and container details, trailer, remark and amount.
 */
package com.zenlenix.hcs.entity.request

data class AddTripFormItemBody(
    val title: String,
    val containerNumbers: List<String>,
    val sealNumbers: List<String>,
    val dateAndTimeOfCompletion: String,
    val locationFrom: String,
    val locationTo: String,
    val isLooseCargo: Boolean,
    val containerContentType: String,
    val containerSizeAndType: String,
    val isDoubleMount: Boolean,
    val trailerNumber: String,
    val remark: String,
    val amount: Double
)
