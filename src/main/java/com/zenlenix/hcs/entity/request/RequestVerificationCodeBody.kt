/*
 * Holds a country code and phone number as separate strings, marked @Keep.
 */
package com.zenlenix.hcs.entity.request

import androidx.annotation.Keep

@Keep
class RequestVerificationCodeBody(val countryCode:String, val phoneNumber:String)
