/*
 * Wraps a driver profile; @Keep keeps code shrinking from removing or renaming it.
 */
package com.zenlenix.hcs.entity

import androidx.annotation.Keep

@Keep
class DriverProfileResponseEntity(val driverInfo: DriverProfileEntity)
