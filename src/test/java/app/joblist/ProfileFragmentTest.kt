/*
 * Covers the vehicle and profile screens from MainActivity's drawer and the unpair screen, against
 * the backend. open signs in, starts MainActivity from the intent that sign-in leaves behind and
 * selects a drawer item. await keeps raising a Pusher event through the backend until the screen
 * reacts. driver reads the backend's first driver record, so assertions check what reached the
 * backend and not only what is shown.
 */
package app.joblist

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.start.AppDriver
import app.start.StandIns
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenlenix.hcs.ViewIds
import io.reactivex.android.plugins.RxAndroidPlugins
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.view.activity.MainActivity
import com.zenlenix.hcs.view.activity.UnPairPasswordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The vehicle, the profile and company pairing, and unpairing with the password, from MainActivity's drawer. */
@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {
    @get:Rule
    val standIns = StandIns()
    private val backend get() = standIns.backend

    @Before
    fun start() {
        AppDriver.signIn()
    }

    private fun open(item: Int): MainActivity {
        // signIn returns the screen that started the next activity; MainActivity is built from
        // that intent, as the app launches it.
        val intent = shadowOf(AppDriver.signIn()).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        AppDriver.idle()
        main.onNavigationItemSelected(RoboMenuItem(item))
        AppDriver.idle()
        return main
    }

    /** Sends the stand-in's Pusher event until the screen shows what [shown] looks for. */
    private fun await(channel: String, event: String, data: String, shown: () -> Boolean) {
        // takeIf turns false into null, which keeps raiseUntil raising; the assert after it fails
        // the test if the screen never reacted.
        AppDriver.raiseUntil({ backend.raise(channel, event, data) }) { shown().takeIf { it } }
        assertTrue(shown())
    }

    /**
     * Index 0 throws when the backend holds no driver.
     */
    private fun driver(): JsonObject = JsonParser.parseString(backend.admin("state/drivers", null)).asJsonArray[0].asJsonObject

    @Test
    fun vehicleShowsThePrimeMoverAndFollowsANewAssignment() {
        val main = open(R.id.navVehicle)
        assertTrue(main.findViewById<TextView>(ViewIds.tvVehicleNo).text.contains("XD1234K"))
        // The backend record changes before the event, so whatever the app fetches on it already
        // holds the new number.
        backend.admin("driver", """{"primeMoverNo": "XE5678L"}""")
        await("prime-mover-U1001", "new-prime-mover-assigned", """{"primeMoverNo": "XE5678L"}""") {
            // Safe calls make the check false instead of throwing while the view is not on screen.
            main.findViewById<TextView>(ViewIds.tvVehicleNo)?.text?.contains("XE5678L") == true
        }
    }

    /** A prime mover without an assigned date still shows its number. */
    @Test
    fun vehicleWithoutAnAssignedDateShowsThePrimeMover() {
        // Only the assigned date is cleared; the number stays on the record.
        backend.admin("driver", """{"primeMoverDateAssigned": null}""")
        assertTrue(open(R.id.navVehicle).findViewById<TextView>(ViewIds.tvVehicleNo).text.contains("XD1234K"))
    }

    @Test
    fun profileShowsTheDriverAndUploadsAPhoto() {
        val main = open(R.id.navProfile)
        assertEquals("Tan Wei Ming", main.findViewById<TextView>(ViewIds.tvFullName).text.toString())
        val before = driver().get("profileImageUrl").asString
        // A three-byte temp file is handed straight to onPhotoReady, skipping any photo picker.
        val photo = File.createTempFile("profile", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        (main.getCurrentFragment() as ProfileFragment).onPhotoReady(photo)
        AppDriver.idle()
        // The stored image URL must differ from the one before, showing that the upload reached
        // the backend.
        assertTrue(driver().get("profileImageUrl").asString != before)
    }

    /** The stand-in's company [companyId] invites the driver; answers the screen once it offers approve and reject. */
    private fun invite(main: MainActivity, companyId: Int) {
        // The invite is recorded in the backend before the event is raised, as for the vehicle.
        backend.admin("pairing-invite", """{"companyId": $companyId}""")
        await("driver-pairing-U1001", "update-driver-pairing", """{"PairingStatus": "Pending Pairing"}""") {
            main.findViewById<View>(ViewIds.BUTTON_APPROVE)?.isShown == true
        }
    }

    @Test
    fun aCompanysInvitationIsRejectedOrAccepted() {
        val main = open(R.id.navProfile)
        invite(main, 2)
        main.findViewById<Button>(ViewIds.BUTTON_REJECT).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits up to 20 rounds of 250 ms, about 5 s, for the approve button to leave the screen,
        // idling the looper each round.
        repeat(20) { if (main.findViewById<View>(ViewIds.BUTTON_APPROVE) != null) { Thread.sleep(250); AppDriver.idle() } }
        assertNull(main.findViewById<View>(ViewIds.BUTTON_APPROVE))
        // Rejecting leaves the driver with company 1.
        assertEquals(1, driver().get("companyId").asInt)

        // A second invite from the same company brings the buttons back.
        invite(main, 2)
        main.findViewById<Button>(ViewIds.BUTTON_APPROVE).performClick()
        AppDriver.idle()
        assertEquals(2, driver().get("companyId").asInt)
    }

    @Test
    fun unpairNeedsTheDriversPassword() {
        open(R.id.navProfile)
        val screen = Robolectric.buildActivity(UnPairPasswordActivity::class.java).setup().get()
        // the stand-in's pairing event comes on Pusher's thread: the app's main scheduler takes it to the looper
        RxAndroidPlugins.reset()
        val password = screen.findViewById<EditText>(ViewIds.unpair_old_password)
        password.setText("Wrong1234")
        screen.findViewById<Button>(ViewIds.btnUnpair).performClick()
        AppDriver.idle()
        // A wrong password shows the error and leaves the pairing at company 1.
        assertEquals(View.VISIBLE, screen.findViewById<TextView>(ViewIds.unpair_error).visibility)
        assertEquals(1, driver().get("companyId").asInt)

        password.setText(AppDriver.PASSWORD)
        screen.findViewById<Button>(ViewIds.btnUnpair).performClick()
        AppDriver.idle()
        // The right password unpairs, leaving company 0, and closes the screen.
        assertEquals(0, driver().get("companyId").asInt)
        assertTrue(screen.isFinishing)
    }
}
