/*
 * Robolectric tests that drive the sign-in screen against the backend held by the StandIns rule,
 * which JUnit applies around each test. Each check reads what the screen did afterwards: the next
 * activity it started, which Robolectric pops from its queue, or the latest dialog it showed. The
 * first test depends on call order, because it expects two sign-ins in one test to route
 * differently.
 */
package com.zenlenix.hcs.view.activity

import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.start.AppDriver
import app.start.StandIns
import com.zenlenix.hcs.release.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Signing in on SignInActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInActivityTest {
    @get:Rule
    val standIns = StandIns()
    private val backend get() = standIns.backend

    @Test
    fun firstSignInGoesThroughOnboardingAndLaterOnesStraightToMain() {
        val first = AppDriver.signIn()
        // nextStartedActivity is null when nothing was started, so a missing navigation fails here
        // with an exception on component rather than with an assertion message.
        assertEquals(OnBoardingActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        val second = AppDriver.signIn()
        assertEquals(MainActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
    }

    @Test
    fun wrongPasswordShowsTheServersRefusal() {
        val screen = AppDriver.signIn(password = "Wrong1234")
        assertTrue(shadowOf(screen).nextStartedActivity == null)
        // The cast fails if the latest dialog is not an androidx AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
    }

    @Test
    fun emptyPhoneNumberKeepsSignInOff() {
        // The screen is built directly, so only the password is typed and the phone number stays
        // empty.
        val screen = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        AppDriver.idle()
        screen.findViewById<EditText>(R.id.etPassword).setText(AppDriver.PASSWORD)
        assertFalse(screen.findViewById<Button>(R.id.signInButton).isEnabled)
    }
}
