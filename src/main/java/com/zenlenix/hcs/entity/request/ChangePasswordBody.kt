/*
 * Carries a required code plus nullable country code, phone number, password and confirmation.
 */
package com.zenlenix.hcs.entity.request

class ChangePasswordBody(
    val countryCode: String?,
    val phoneNumber:String?,
    val code:String,
    val password:String?,
    val passwordConfirm:String?
)
