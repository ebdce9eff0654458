/*
 * Holds a shift flag and a device id, marked @Keep against code shrinking.
 */
package com.zenlenix.hcs.entity.request

import androidx.annotation.Keep

@Keep
class UpdateShiftBody(val isChangedToOnShift:Boolean,
                      val deviceId:String)
