package com.zenlenix.hcs.view.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Spinner
import androidx.fragment.app.Fragment
import app.joblist.RegistrationDetailsFragment
import app.joblist.RegistrationVerificationFragment
import app.start.AppDriver
import app.start.StandIns
import com.google.gson.JsonParser
import com.zenlenix.hcs.release.R
import io.reactivex.Scheduler
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

/** Registering a new driver from the sign-in screen against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class RegistrationActivityTest {
    @get:Rule
    val standIns = StandIns()
    private val backend get() = standIns.backend

    @Before
    fun start() {
        // Installed before each test, before any screen asks Rx for its main thread.
        RxAndroidPlugins.setMainThreadSchedulerHandler { LooperScheduler }
    }

    /**
     * The view of the one fragment of type T the screen holds; single fails if there are none or
     * several.
     */
    private inline fun <reified T : Fragment> page(screen: RegistrationActivity): View =
        screen.supportFragmentManager.fragments.filterIsInstance<T>().single().requireView()

    private fun code(phone: String): String =
        JsonParser.parseString(backend.admin("codes?countryCode=65&phoneNumber=$phone", null)).asJsonObject.get("code").asString

    /** Opens registration from sign-in and submits the details of a driver with [phone]. */
    private fun submitDetails(phone: String): RegistrationActivity {
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        AppDriver.idle()
        signIn.findViewById<View>(R.id.btnRegister).performClick()
        val screen = Robolectric.buildActivity(RegistrationActivity::class.java, shadowOf(signIn).nextStartedActivity).setup().get()
        AppDriver.idle()
        val details = page<RegistrationDetailsFragment>(screen)
        details.findViewById<EditText>(R.id.etFullName).setText("Tan Ah Kow")
        details.findViewById<EditText>(R.id.etNric).setText("123A")
        details.findViewById<RadioGroup>(R.id.rgGender).check(R.id.btMale)
        details.findViewById<Spinner>(R.id.spinnerPhoneCode).setSelection(0)
        details.findViewById<EditText>(R.id.etPhoneNumber).setText(phone)
        // Opens the date picker and accepts its preset date.
        details.findViewById<View>(R.id.tvDob).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        details.findViewById<EditText>(R.id.etPassword).setText(PASSWORD)
        details.findViewById<EditText>(R.id.etPasswordConfirm).setText(PASSWORD)
        Thread.sleep(1700) // the two passwords are compared 1.5 s after the last edit
        AppDriver.idle()
        val submit = details.findViewById<Button>(R.id.btnSubmit)
        assertTrue(submit.isEnabled)
        submit.performClick()
        AppDriver.idle()
        return screen
    }

    @Test
    fun aNewDriverRegistersWithTheSentCodeAndThenSignsIn() {
        val screen = submitDetails(NEW_PHONE)
        val verification = page<RegistrationVerificationFragment>(screen)
        verification.findViewById<EditText>(R.id.verificationCodeInput).setText(code(NEW_PHONE))
        val verify = verification.findViewById<Button>(R.id.btnVerify)
        assertTrue(verify.isEnabled)
        verify.performClick()
        AppDriver.idle()

        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.finishRegistrationLayout).visibility)
        assertTrue(backend.admin("state/drivers", null).contains("\"fullName\":\"Tan Ah Kow\""))
        screen.findViewById<View>(R.id.signInButton).performClick()
        assertEquals(SignInActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // The new account's first sign-in leads to the onboarding slides.
        val signIn = AppDriver.signIn(NEW_PHONE, PASSWORD)
        assertEquals(OnBoardingActivity::class.java.name, shadowOf(signIn).nextStartedActivity.component!!.className)
    }

    @Test
    fun aMistypedCodeShowsTheErrorAndANewCodeCanBeAskedForAfterAMinute() {
        val screen = submitDetails(NEW_PHONE)
        val first = code(NEW_PHONE)
        val verification = page<RegistrationVerificationFragment>(screen)
        verification.findViewById<EditText>(R.id.verificationCodeInput).setText(if (first == "000000") "111111" else "000000")
        verification.findViewById<Button>(R.id.btnVerify).performClick()
        AppDriver.idle()
        assertEquals(View.VISIBLE, verification.findViewById<View>(R.id.tvError).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.finishRegistrationLayout).visibility)

        val resend = verification.findViewById<Button>(R.id.btnResend)
        // Resend starts disabled while its minute counts down.
        assertFalse(resend.isEnabled)
        // Idling moves the looper clock that LooperScheduler reports past the minute, so the
        // countdown ends and resend is enabled.
        AppDriver.idle(61)
        assertTrue(resend.isEnabled)
        resend.performClick()
        AppDriver.idle()
        assertFalse(resend.isEnabled)
        // Resending disables the button again and replaces the issued code.
        assertNotEquals(first, code(NEW_PHONE))
    }

    @Test
    fun aNumberThatIsRegisteredAlreadyIsSentToForgotPassword() {
        // The signed-in driver's own number is already registered, so submitting shows the
        // account-exists page.
        val screen = submitDetails(AppDriver.PHONE)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.accountExistsLayout).visibility)
        screen.findViewById<View>(R.id.forgotPasswordButton).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(UpdatePhoneNumberActivity::class.java.name, next.component!!.className)
        // Through this extra the next screen is told to run as forgot-password.
        assertEquals("forgotpassword", next.getStringExtra("update or forgot"))
    }

    /**
     * Rx's main thread on the main looper, telling the time by the looper's clock: the resend
     * countdown's minute then passes as the test idles (Rx's own clock is the wall clock).
     */
    private object LooperScheduler : Scheduler() {
        /**
         * The standard main-looper scheduler that does the actual scheduling.
         */
        private val looper = AndroidSchedulers.from(Looper.getMainLooper())

        /**
         * Uses uptimeMillis, the clock the main looper's delays are measured by, so time-based
         * operators see the same time the looper does.
         */
        override fun now(unit: TimeUnit) = unit.convert(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS)

        /**
         * Each worker passes its tasks to a worker of looper but reports LooperScheduler's time.
         */
        override fun createWorker(): Worker = object : Worker() {
            private val worker = looper.createWorker()
            override fun schedule(run: Runnable, delay: Long, unit: TimeUnit) = worker.schedule(run, delay, unit)
            override fun now(unit: TimeUnit) = LooperScheduler.now(unit)
            override fun dispose() = worker.dispose()
            override fun isDisposed() = worker.isDisposed
        }
    }

    private companion object {
        /**
         * An unregistered number for the new driver, and the password used both to register and to
         * sign in.
         */
        const val NEW_PHONE = "81234567"
        const val PASSWORD = "secret99"
    }
}
