/*
 * Calling-code entry whose toString yields the calling code; each country check compares
 * case-insensitively against a fixed string.
 */
package com.zenlenix.hcs.ui.model

import androidx.annotation.Keep

@Keep
class PhoneCode(
        val id: Int,
        val callingCode: String,
        val countryCode: String
) {
    override fun toString() = callingCode
    fun isIndonesia() = callingCode.equals("+62", ignoreCase = true)
    fun isMalaysia() = callingCode.equals("+60", ignoreCase = true)
    /**
     * Unlike the other checks, this one matches on countryCode rather than callingCode.
     */
    fun isSingapore() = countryCode.equals("sg", ignoreCase = true)
    fun isThai() = callingCode.equals("+66", ignoreCase = true)
    fun isVietnamese() = callingCode.equals("+84", ignoreCase = true)
}
