/*
 * The three outcomes a screen receives from the biometric prompt, all delivered on the main
 * thread.
 */
package app.helper

import androidx.biometric.BiometricPrompt

/** What a screen hears back from [BiometricHelper.authenticate]. */
interface BiometricCallback {
    /**
     * result carries the unlocked CryptoObject.
     */
    fun onBiometricAuthSucceeded(result: BiometricPrompt.AuthenticationResult)

    fun onBiometricError(errorCode: Int, errorMessage: String)

    /** The device no longer allows biometric sign-in: nothing enrolled, or locked out for good. */
    fun onBiometricDisabled()
}
