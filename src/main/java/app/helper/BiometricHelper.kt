/*
 * Answers what strong biometric sign-in the device allows, each answer from a fresh
 * canAuthenticate query. It also runs a prompt that unlocks a caller's CryptoObject and turns the
 * prompt's errors into the three BiometricCallback outcomes.
 */
package app.helper

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.zenlenix.hcs.release.R

/**
 * Strong biometrics through androidx.biometric: what the device offers, and the prompt that
 * unlocks a [BiometricPrompt.CryptoObject].
 */
object BiometricHelper {
    private fun status(context: Context) =
        BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)

    /** False when the device has no biometric hardware or the platform can't use it. */
    fun isSupported(context: Context): Boolean = status(context).let {
        // Other statuses, such as none enrolled or hardware temporarily unavailable, still count
        // as supported.
        it != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE && it != BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED
    }

    /** The hardware works, whether or not a biometric is enrolled yet. */
    fun isHardwareAvailable(context: Context): Boolean = status(context).let {
        // A temporarily unavailable sensor returns false here.
        it == BiometricManager.BIOMETRIC_SUCCESS || it == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
    }

    fun hasEnrolledBiometrics(context: Context): Boolean =
        status(context) == BiometricManager.BIOMETRIC_SUCCESS

    fun openSecuritySettings(context: Context) {
        // NEW_TASK lets an application Context, and not only an activity, start the settings
        // screen.
        context.startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun authenticate(
        activity: FragmentActivity,
        callback: BiometricCallback,
        cryptoObject: BiometricPrompt.CryptoObject,
        confirmationRequired: Boolean
    ) {
        // Callbacks run on the main executor. A single unrecognised attempt is not forwarded, so
        // the prompt stays open for another try.
        val prompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    callback.onBiometricAuthSucceeded(result)
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    // Only these two codes mean the user can't sign in until the device's settings
                    // change. A temporary lockout or a tap on the negative button goes to
                    // onBiometricError instead.
                    if (errorCode == BiometricPrompt.ERROR_NO_BIOMETRICS || errorCode == BiometricPrompt.ERROR_LOCKOUT_PERMANENT) {
                        callback.onBiometricDisabled()
                    } else {
                        callback.onBiometricError(errorCode, errString.toString())
                    }
                }
            })
        // When strong biometrics alone are allowed, build() requires the negative button text set
        // here.
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.biometric_login_title))
            .setNegativeButtonText(activity.getString(R.string.biometric_login_negative))
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            .setConfirmationRequired(confirmationRequired)
            .build()
        prompt.authenticate(info, cryptoObject)
    }
}
