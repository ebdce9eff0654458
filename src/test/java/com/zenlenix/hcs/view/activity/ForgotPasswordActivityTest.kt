package com.zenlenix.hcs.view.activity

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import app.joblist.RegistrationVerificationFragment
import app.start.AppDriver
import app.start.StandIns
import com.google.gson.JsonParser
import com.zenlenix.hcs.release.R
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A forgotten password reset from the sign-in screen against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordActivityTest {
    @get:Rule
    val standIns = StandIns()
    private val backend get() = standIns.backend

    @Before
    fun start() {
        // The resend countdown ticks on the main looper rather than blocking the test's thread.
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
    }

    /** Opens "forgot password" from sign-in and confirms [phone] under +65. */
    private fun confirmNumber(phone: String): UpdatePhoneNumberActivity {
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        AppDriver.idle()
        signIn.findViewById<View>(R.id.forgotPasswordButton).performClick()
        // nextStartedActivity hands over, and removes, the Intent the forgot-password click
        // started.
        val screen = Robolectric.buildActivity(UpdatePhoneNumberActivity::class.java, shadowOf(signIn).nextStartedActivity).setup().get()
        AppDriver.idle()
        // Position 0 is the +65 code that the helper's doc comment names.
        screen.findViewById<Spinner>(R.id.spPhoneCodeUpdate).setSelection(0)
        screen.findViewById<EditText>(R.id.etPhone).setText(phone)
        AppDriver.idle()
        val confirm = screen.findViewById<Button>(R.id.btnConfirmPhone)
        // The confirm button must already be enabled with a number typed; the test fails here
        // otherwise.
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        AppDriver.idle()
        return screen
    }

    @Test
    fun aVerifiedDriverSetsANewPasswordAndThenSignsInWithItOnly() {
        val screen = confirmNumber(AppDriver.PHONE)
        val code = JsonParser.parseString(backend.admin("codes?countryCode=65&phoneNumber=${AppDriver.PHONE}", null))
            .asJsonObject.get("code").asString
        // Exactly one verification fragment must be showing after the number is confirmed.
        val verification = screen.supportFragmentManager.fragments.filterIsInstance<RegistrationVerificationFragment>().single().requireView()
        verification.findViewById<EditText>(R.id.verificationCodeInput).setText(code)
        verification.findViewById<Button>(R.id.btnVerify).performClick()
        AppDriver.idle()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(ForgotPasswordActivity::class.java.name, next.component!!.className)

        val reset = Robolectric.buildActivity(ForgotPasswordActivity::class.java, next).setup().get()
        val submit = reset.findViewById<Button>(R.id.btnSubmit)
        reset.findViewById<EditText>(R.id.etPassword).setText(NEW_PASSWORD)
        // A mismatched confirmation keeps submit disabled. The matching text on the next lines is
        // what lets the click go through.
        reset.findViewById<EditText>(R.id.etConfirmPassword).setText("Other1234")
        assertFalse(submit.isEnabled)
        reset.findViewById<EditText>(R.id.etConfirmPassword).setText(NEW_PASSWORD)
        submit.performClick()
        AppDriver.idle()
        // Success is read from this layout becoming visible, not from a started activity.
        assertEquals(View.VISIBLE, reset.findViewById<View>(R.id.noRegisteredPhoneNoLayout).visibility)

        // Signing in with the default password starts nothing, while the new password leads to
        // OnBoardingActivity. Only the new password now works.
        assertNull(shadowOf(AppDriver.signIn()).nextStartedActivity)
        val signIn = AppDriver.signIn(password = NEW_PASSWORD)
        assertEquals(OnBoardingActivity::class.java.name, shadowOf(signIn).nextStartedActivity.component!!.className)
    }

    @Test
    fun anUnknownNumberLeadsToRegistration() {
        val screen = confirmNumber("81234567")
        val register = screen.findViewById<Button>(R.id.btnRegisterPhone)
        assertEquals(View.VISIBLE, register.visibility)
        register.performClick()
        assertEquals(RegistrationActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    private companion object {
        /**
         * Used for both password fields and for the later sign-in, so all three must match.
         */
        const val NEW_PASSWORD = "Renewed77"
    }
}
