package com.zenlenix.hcs.view.activity

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.start.AppDriver
import app.start.StandIns
import com.zenlenix.hcs.HcsApp
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.GeoFenceJobEntity
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.service.PusherEventsListenerService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Pusher service that MainActivity starts keeps its sockets, and each of their events does
 * what the service says. The stand-in's app-version setting opens the update dialog.
 */
@RunWith(RobolectricTestRunner::class)
class PusherEventsTest {
    @get:Rule
    val standIns = StandIns()
    private val backend get() = standIns.backend
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        HcsApp.setBackgrounded(true)
    }

    /**
     * Raises until seen gives a non-null value and returns it; the !! fails the test if the wait
     * ends without one.
     */
    private fun <T> await(raise: () -> Unit, seen: () -> T?): T = AppDriver.raiseUntil(raise, seen)!!

    private fun opens(screen: Class<*>, raise: () -> Unit): Intent = await(raise) {
        generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }
    }

    private fun dialog(intent: Intent) = Robolectric.buildActivity(ForcedUpdateDialogActivity::class.java, intent).setup().get()

    @Test
    fun serviceStaysAndActsOnPregateVersionProfileAndDeletedAccount() {
        AppDriver.signIn()
        // The sign-in screens are finished, so their own version sockets are closed.
        (AppDriver.signIn() as SignInActivity).pusherVersionUpdateConnection.disconnect()
        // Opens main from the intent sign-in started; main starts the Pusher service, whose start
        // is picked out of the service queue.
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val started = generateSequence { shadowOf(app).nextStartedService }.first { it.component!!.className == PusherEventsListenerService::class.java.name }
        // Creates the service and delivers one start command with flags 0 and start id 1.
        val service = Robolectric.buildService(PusherEventsListenerService::class.java, started).create().startCommand(0, 1).get()
        // Real time passes before the check that the service has not stopped itself.
        Thread.sleep(500)
        assertFalse(shadowOf(service).isStoppedBySelf)
        val user = service.userManager

        // With a geofence job for 5002 stored, a pregate message for this driver opens the end-job
        // dialog for that job.
        user.setGeoFenceJob(GeoFenceJobEntity(false, 5002, "Export", arrayListOf()))
        val endJob = opens(GeofenceDialogActivity::class.java) {
            backend.raise("psa-messaging", "receive-next-psa-pregate-message", """{"driverId": 1001}""")
        }
        assertEquals(5002, endJob.getIntExtra("JOB_ID", 0))

        val update = opens(ForcedUpdateDialogActivity::class.java) {
            backend.admin("app-setting", """{"driverType": 3, "version": "1.0", "isScheduledImmediate": true}""")
        }
        assertTrue(update.getBooleanExtra("IS_FORCED", false))

        await({ backend.admin("driver", """{"isUsingOptETruckPlatform": true}""") }) { user.driverProfile!!.isUsingOptETruckPlatform.takeIf { it } }

        // Deleting the account sends the app to sign-in and clears the stored profile.
        opens(SignInActivity::class.java) { backend.raise("driver-account-U1001", "delete-driver", """{"driverId": 1001}""") }
        assertNull(user.driverProfile)
    }

    @Test
    fun versionSettingOpensForcedOsAndOptionalUpdatesOnTheSignInScreen() {
        // Stored before the sign-in screen opens, so its first check finds a forced update:
        // update-required title and no cancel button.
        backend.admin("app-setting", """{"driverType": 1, "version": "1.0", "isScheduledImmediate": true}""")
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        AppDriver.idle()
        val forced = dialog(shadowOf(signIn).nextStartedActivity)
        assertEquals(forced.getString(R.string.title_update_required), forced.findViewById<TextView>(ViewIds.dgTitle).text)
        assertEquals(View.GONE, forced.findViewById<Button>(ViewIds.btnCancelHorizontal).visibility)

        val os = dialog(opens(ForcedUpdateDialogActivity::class.java) {
            // A minimum OS of 99 opens the dialog whose button goes to the system settings.
            backend.admin("app-setting", """{"version": "0.9.8.2.8", "minimumOSRequired": "99"}""")
        })
        os.findViewById<Button>(ViewIds.btnGoToSettings).performClick()
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(os).nextStartedActivity.action)

        val optional = dialog(opens(ForcedUpdateDialogActivity::class.java) {
            // An update scheduled ahead and not immediate is optional: its cancel button closes
            // the dialog.
            backend.admin("app-setting", """{"version": "1.0", "minimumOSRequired": "8.0", "isScheduledImmediate": false, "scheduledOn": "2099-01-01T00:00:00+0000"}""")
        })
        optional.findViewById<Button>(ViewIds.btnCancelHorizontal).performClick()
        assertTrue(optional.isFinishing)
        assertFalse(HcsApp.isBackgrounded())
    }
}
