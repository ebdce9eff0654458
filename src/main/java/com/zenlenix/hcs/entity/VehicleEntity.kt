package com.zenlenix.hcs.entity

/**
 * All fields are mutable non-null strings; assignedStatus holds free text, not VehicleStatus.
 */
class VehicleEntity(
    var number: String,
    var model: String,
    var payload: String,
    var date: String,
    var assignedStatus: String // use enum for assign status
)
