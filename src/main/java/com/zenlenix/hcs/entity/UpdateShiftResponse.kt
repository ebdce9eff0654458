/*
 * Pairs an enable flag, false unless given, with a device ID.
 */
package com.zenlenix.hcs.entity

class UpdateShiftResponse(
    var isEnable: Boolean = false,
    var deviceID: String
)
