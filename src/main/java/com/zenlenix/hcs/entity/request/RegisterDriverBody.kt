/*
 * Holds the registration fields read-only; @Keep stops code shrinking from removing or renaming
 * them.
 */
package com.zenlenix.hcs.entity.request

import androidx.annotation.Keep

import java.util.Date

@Keep
class RegisterDriverBody(val fullName:String,
val nationality:String,
val nric:String,
val gender:Int,
val dateOfBirth: Date,
val countryCode:String,
val phoneNumber:String,
val password:String)
