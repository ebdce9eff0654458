/*
 * Pairs a numeric id with a calling code and a country code, and @Keep stops shrinking from
 * renaming it.
 */
package com.zenlenix.hcs.entity

import androidx.annotation.Keep

@Keep
class PhoneCodeEntity(
    val id: Int,
    val callingCode: String,
    val countryCode: String
) {
}
