/*
 * Country code and phone number kept separate; either may be null.
 */
package com.zenlenix.hcs.entity.request

class PhoneNumberBody(
    val countryCode: String?,
    val phoneNumber: String?
)
