/*
 * Carries the phone number and code that AuthenticationService.verifyCode sends for checking.
 */
package com.zenlenix.hcs.entity.request

import androidx.annotation.Keep

@Keep
class VerifyCodeBody(
    val countryCode: String,

    val phoneNumber: String,

    val code: String
)
