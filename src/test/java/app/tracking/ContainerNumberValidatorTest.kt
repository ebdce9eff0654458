/*
 * Checks container numbers: only eleven characters, four letters then seven digits whose last is a
 * correct check digit, pass.
 */
package app.tracking

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ContainerNumberValidatorTest {

    @Test
    fun acceptsOnlyElevenCharactersWithTheRightCheckDigit() {
        assertTrue(ContainerNumberValidator.isValidContainerNumber("CSQU3054383"))
        // This number differs from the valid one only in its last digit, so the check digit alone
        // decides.
        assertFalse(ContainerNumberValidator.isValidContainerNumber("CSQU3054384"))
        assertFalse(ContainerNumberValidator.isValidContainerNumber("CSQU305438"))
        assertFalse(ContainerNumberValidator.isValidContainerNumber("CSQU30543833"))
        assertFalse(ContainerNumberValidator.isValidContainerNumber("CSQU30A4383"))
        assertFalse(ContainerNumberValidator.isValidContainerNumber("CSQU(054383"))
    }
}
