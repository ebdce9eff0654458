/*
 * Holds four display strings for a vehicle: number, model, payload and assignment date.
 */
package com.zenlenix.hcs.ui.model

class VehicleDetailItem(
    val vehicleNumber: String,
    val vehicleModel: String,
    val vehiclePayload: String,
    val vehicleAssignDate: String
)
