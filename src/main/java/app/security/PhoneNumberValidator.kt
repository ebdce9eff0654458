/*
 * A password is valid when it is non-empty, and a phone number is valid when any country check
 * passes. Each country check needs both the phone code's country flag and that country's pattern
 * to match. A number that only matches another country's pattern therefore fails.
 */
package app.security

import app.patterns.PhonePatterns
import com.zenlenix.hcs.ui.model.PhoneCode

object PhoneNumberValidator {

    fun isPasswordValid(password: String): Boolean = password.isNotEmpty()

    /**
     * Two empty strings are equal but still give false, because each one must first be non-empty.
     */
    fun passwordsMatch(
        password: String,
        passwordConfirm: String
    ): Boolean =
        isPasswordValid(password) && isPasswordValid(passwordConfirm) && password == passwordConfirm

    /**
     * The checks short-circuit in order, so the first success stops evaluation.
     */
    fun isPhoneNumberValid(
        phoneCode: PhoneCode,
        phoneNumber: String
    ): Boolean = validateSingaporePhoneNumber(phoneCode, phoneNumber) ||
            validateIndonesiaPhoneNumber(phoneCode, phoneNumber) ||
            validateIndonesiaBaliPhoneNumber(
                phoneCode,
                phoneNumber
            ) ||
            validateMalaysiaPhoneNumber(phoneCode, phoneNumber) ||
            validateVietnamPhoneNumber(phoneCode, phoneNumber) ||
            validateThailandPhoneNumber(phoneCode, phoneNumber)

    private fun validateSingaporePhoneNumber(
        phoneCode: PhoneCode,
        phoneNumber: String
    ): Boolean = phoneCode.isSingapore() && PhonePatterns.singaporePattern().matches(phoneNumber)

    private fun validateIndonesiaPhoneNumber(
        phoneCode: PhoneCode,
        phoneNumber: String
    ): Boolean = phoneCode.isIndonesia() && PhonePatterns.indonesiaPattern().matches(phoneNumber)

    /**
     * Indonesian codes get a second pattern, and a number matching either of the two Indonesian
     * patterns is accepted.
     */
    private fun validateIndonesiaBaliPhoneNumber(
        phoneCode: PhoneCode,
        phoneNumber: String
    ): Boolean = phoneCode.isIndonesia() && PhonePatterns.indonesiaAlternatePattern().matches(phoneNumber)

    private fun validateMalaysiaPhoneNumber(
        phoneCode: PhoneCode,
        phoneNumber: String
    ): Boolean = phoneCode.isMalaysia() && PhonePatterns.malaysiaPattern().matches(phoneNumber)

    private fun validateVietnamPhoneNumber(
        phoneCode: PhoneCode,
        phoneNumber: String
    ): Boolean = phoneCode.isVietnamese() && PhonePatterns.vietnamPattern().matches(phoneNumber)

    private fun validateThailandPhoneNumber(
        phoneCode: PhoneCode,
        phoneNumber: String
    ): Boolean = phoneCode.isThai() && PhonePatterns.thailandPattern().matches(phoneNumber)
}
