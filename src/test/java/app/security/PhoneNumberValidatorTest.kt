/*
 * Checks PhoneNumberValidator's rules for each country code and its password match. The same
 * digits pass or fail depending on the PhoneCode they are paired with. A code outside Singapore,
 * Malaysia and Indonesia rejects every number.
 */
package app.security

import com.zenlenix.hcs.ui.model.PhoneCode
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PhoneNumberValidatorTest {
    private val singapore = PhoneCode(1, "+65", "SG")
    private val indonesia = PhoneCode(2, "+62", "ID")
    private val malaysia = PhoneCode(3, "+60", "MY")

    @Test
    fun aNumberIsCheckedOnlyAgainstItsOwnCountry() {
        assertTrue(PhoneNumberValidator.isPhoneNumberValid(singapore, "91234567"))
        assertFalse(PhoneNumberValidator.isPhoneNumberValid(malaysia, "91234567"))
        assertTrue(PhoneNumberValidator.isPhoneNumberValid(malaysia, "123456789"))
        assertFalse(PhoneNumberValidator.isPhoneNumberValid(singapore, "123456789"))
        // "+1" has no rule of its own, so it rejects a number that Singapore accepts.
        assertFalse(PhoneNumberValidator.isPhoneNumberValid(PhoneCode(4, "+1", "US"), "91234567"))
    }

    @Test
    fun indonesiaTakesMobilesAndBaliLandlines() {
        assertTrue(PhoneNumberValidator.isPhoneNumberValid(indonesia, "81234567890"))
        assertTrue(PhoneNumberValidator.isPhoneNumberValid(indonesia, "361234567"))
        assertFalse(PhoneNumberValidator.isPhoneNumberValid(indonesia, "21234567"))
    }

    @Test
    fun passwordsMatchOnlyWhenBothAreGivenAndEqual() {
        assertTrue(PhoneNumberValidator.passwordsMatch("secret1", "secret1"))
        assertFalse(PhoneNumberValidator.passwordsMatch("secret1", "secret2"))
        // Two empty passwords are equal yet do not count as a match, so both must be given.
        assertFalse(PhoneNumberValidator.passwordsMatch("", ""))
    }
}
