/*
 * Runs the account flows end to end. Each test signs in, opens MainActivity, goes to the settings
 * from the drawer and follows the screens started from there. It checks both the views and the
 * backend's state through the backend's admin queries. Changes made elsewhere are simulated by
 * having the backend raise a Pusher event, which awaitDialog sends again until the app shows its
 * dialog. raiseUntil leaves Rx's main work on the looper, so a test that signs in afterwards first
 * calls rxOnTestThread again.
 */
package com.zenlenix.hcs.view.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.joblist.RegistrationVerificationFragment
import app.start.AppDriver
import app.start.StandIns
import com.google.gson.JsonParser
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.service.PusherEventsListenerService
import com.zenlenix.hcs.release.R
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/** Changing the password and the phone number, and deleting the account, from the settings in MainActivity's drawer. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsTest {
    @get:Rule
    val standIns = StandIns()
    private val backend get() = standIns.backend
    private lateinit var main: MainActivity

    /** Opens the settings from the drawer and answers what a click on [item] starts. */
    private fun openFromSettings(item: Int): Intent {
        // main is kept for later checks on the dialogs and screens that MainActivity starts.
        main = AppDriver.openMain()
        main.onNavigationItemSelected(RoboMenuItem(R.id.navSettings))
        AppDriver.idle()
        // Clearing what sign-in started makes the returned intent the one the click started.
        shadowOf(main).clearNextStartedActivities()
        main.findViewById<View>(item).performClick()
        return shadowOf(main).nextStartedActivity
    }

    /** Sends the stand-in's Pusher event to the app until a dialog shows; answers it. */
    private fun awaitDialog(channel: String, event: String): AlertDialog =
        AppDriver.raiseUntil({ backend.raise(channel, event, "{}") }) {
            // The lambda answers the last showing AlertDialog, or null so the event is sent again.
            // If no dialog ever shows, the last call after the elvis throws NoSuchElementException
            // and the test fails there.
            ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }
        } ?: ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.isShowing }

    @Test
    fun changedPasswordReplacesTheOldOneAndAChangeElsewhereAsksToSignInAgain() {
        val screen = Robolectric.buildActivity(UpdatePasswordActivity::class.java, openFromSettings(ViewIds.tvUpdatePassword)).setup().get()
        screen.findViewById<EditText>(ViewIds.current_password).setText(AppDriver.PASSWORD)
        screen.findViewById<EditText>(ViewIds.new_password).setText(NEW_PASSWORD)
        screen.findViewById<EditText>(ViewIds.confirm_password).setText(NEW_PASSWORD)
        screen.findViewById<Button>(ViewIds.btnConfirmPassword).performClick()
        AppDriver.idle()
        // The confirmation panel shows only after the backend accepts the change.
        assertEquals(View.VISIBLE, screen.findViewById<View>(ViewIds.llPasswordChanged).visibility)

        val dialog = awaitDialog("driver-scheduling-U1001", "change-password")
        // Clearing earlier starts makes the next started activity the one that the dialog's
        // positive button starts.
        shadowOf(main).clearNextStartedActivities()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
        assertEquals(SignInActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // raiseUntil left main-thread work on the looper; this puts it back on the test's thread
        // before signing in again.
        AppDriver.rxOnTestThread()
        // The old password now starts no screen, while the new one does.
        assertNull(shadowOf(AppDriver.signIn()).nextStartedActivity)
        assertTrue(shadowOf(AppDriver.signIn(password = NEW_PASSWORD)).nextStartedActivity != null)
    }

    @Test
    fun changedPhoneNumberIsVerifiedWithTheCodeAndAChangeElsewhereIsShown() {
        val screen = Robolectric.buildActivity(UpdatePhoneNumberActivity::class.java, openFromSettings(ViewIds.tvUpdatePhoneNumber)).setup().get()
        // From here, the screen's main-thread work waits for each idle() instead of running inside
        // the call.
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
        AppDriver.idle()
        // The first phone code is expected to be Singapore's, matching the countryCode=65 used to
        // fetch the code below.
        screen.findViewById<Spinner>(ViewIds.spPhoneCodeUpdate).setSelection(0)
        screen.findViewById<EditText>(ViewIds.etPhone).setText(AppDriver.PHONE)
        AppDriver.idle()
        // Confirming the number the account already has shows the isCurrentPhoneNo notice.
        screen.findViewById<Button>(ViewIds.btnConfirmPhone).performClick()
        AppDriver.idle()
        assertEquals(screen.getString(R.string.isCurrentPhoneNo), screen.findViewById<TextView>(ViewIds.isCurrentPhTxt).text.toString())
        screen.findViewById<EditText>(ViewIds.etPhone).setText(NEW_PHONE)
        AppDriver.idle()
        screen.findViewById<Button>(ViewIds.btnConfirmPhone).performClick()
        AppDriver.idle()
        // The verification code is read from the backend's admin query for this country code and
        // the new number.
        val code = JsonParser.parseString(backend.admin("codes?countryCode=65&phoneNumber=$NEW_PHONE", null)).asJsonObject.get("code").asString
        // single() fails unless exactly one verification fragment was added after the second
        // confirm.
        val verification = screen.supportFragmentManager.fragments.filterIsInstance<RegistrationVerificationFragment>().single().requireView()
        verification.findViewById<EditText>(ViewIds.verificationCodeInput).setText(code)
        verification.findViewById<Button>(ViewIds.btnVerify).performClick()
        AppDriver.idle()
        assertEquals(View.VISIBLE, screen.findViewById<View>(ViewIds.successMessagePhone).visibility)
        // The first driver in the store now holds the new number.
        assertEquals(NEW_PHONE, JsonParser.parseString(backend.admin("state/drivers", null)).asJsonArray[0].asJsonObject.get("phoneNumber").asString)

        val dialog = awaitDialog("driver-scheduling-U1001", "change-mobile-number")
        assertEquals(main.getString(R.string.change_mobile_no_body), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun deletedAccountEndsOnSignInAndNoLongerSignsIn() {
        val policy = Robolectric.buildActivity(DeleteAccountPolicyActivity::class.java, openFromSettings(ViewIds.tvDeleteAccount)).setup().get()
        policy.findViewById<CheckBox>(R.id.cbDeleteAccountPolicy).isChecked = true
        policy.findViewById<Button>(R.id.btnDeleteAccountContinue).performClick()
        val reason = Robolectric.buildActivity(DeleteAccountReasonActivity::class.java, shadowOf(policy).nextStartedActivity).setup().get()
        reason.findViewById<RadioButton>(R.id.rbDeleteAccountReasonOther).isChecked = true
        reason.findViewById<Button>(R.id.btnDeleteAccountConfirm).performClick()
        AppDriver.idle()
        // The backend's driver list is empty once the reason is confirmed.
        assertEquals("[]", backend.admin("state/drivers", null))
        val success = Robolectric.buildActivity(DeleteAccountSuccessActivity::class.java, shadowOf(reason).nextStartedActivity).setup().get()
        success.findViewById<Button>(R.id.btnDeleteAccountDone).performClick()
        assertEquals(SignInActivity::class.java.name, shadowOf(success).nextStartedActivity.component!!.className)
        // The deleted account's credentials no longer start any screen.
        assertNull(shadowOf(AppDriver.signIn()).nextStartedActivity)
    }

    @Test
    fun deleteDriverEventSignsTheAppOut() {
        AppDriver.openMain()
        // The Pusher listener runs as a created service so that the delete event reaches the app.
        Robolectric.buildService(PusherEventsListenerService::class.java).create()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).clearNextStartedActivities()
        // peekNextStartedActivity leaves the intent in place, so the assertion below still reads
        // it.
        AppDriver.raiseUntil({ backend.raise("driver-account-U1001", "delete-driver", """{"driverId": 1001}""") }) {
            shadowOf(app).peekNextStartedActivity()
        }
        assertEquals(SignInActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    private companion object {
        const val NEW_PHONE = "81234567"
        const val NEW_PASSWORD = "Renewed77"
    }
}
