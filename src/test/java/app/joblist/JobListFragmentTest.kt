package app.joblist

import android.Manifest
import android.location.LocationManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.start.AppDriver
import app.start.StandIns
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.JobStatus
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.service.LocationUpdateService
import com.zenlenix.hcs.view.activity.JobDetailsActivity
import com.zenlenix.hcs.view.activity.MainActivity
import com.zenlenix.hcs.view.activity.SignInActivity
import io.reactivex.android.plugins.RxAndroidPlugins
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The job list on MainActivity, its shift, pairing and sign-out rules, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class JobListFragmentTest {
    @get:Rule
    val standIns = StandIns()
    private val backend get() = standIns.backend

    @Before
    fun start() {
        // Pusher's events come on its own thread; the app hands them to the main thread.
        RxAndroidPlugins.reset()
    }

    private fun rows(main: MainActivity): List<View> {
        val list = main.findViewById<RecyclerView>(ViewIds.rvJobList)
        // Only children that are currently laid out are returned.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Each row's tag holds its JobStatus, so the list order can be compared as statuses.
     */
    private fun statuses(main: MainActivity) = rows(main).map { it.tag }

    private fun stubJob(id: Int): JsonObject = JsonParser.parseString(backend.admin("state/jobs", null)).asJsonArray
        .map { it.asJsonObject }.first { it["id"].asInt == id }

    private fun stubProfile(fields: String = ""): JsonObject =
        JsonParser.parseString(backend.admin("driver", """{"driverId": 1001$fields}""")).asJsonObject

    @Test
    fun jobsComeAndGoByPusherAndAreAcknowledgedAndStarted() {
        val main = AppDriver.openMain()
        AppDriver.settle()
        assertEquals(listOf(JobStatus.Cancel, JobStatus.Ended, JobStatus.OnGoing, JobStatus.Acknowledged, JobStatus.Sent), statuses(main))

        // Removing three jobs and adding 6000 leaves one acknowledged job and two sent ones.
        for (id in listOf(5003, 5004, 5005)) backend.admin("job/$id/delete", "{}")
        backend.admin("job", """{"id": 6000, "locationFrom": "Tuas Port", "locationTo": "Jurong Port"}""")
        AppDriver.settle()
        assertEquals(listOf(JobStatus.Acknowledged, JobStatus.Sent, JobStatus.Sent), statuses(main))

        rows(main)[1].findViewById<Button>(ViewIds.btnJobAction).performClick()
        AppDriver.settle()
        assertEquals(2, stubJob(6000)["jobStatus"].asInt)
        assertEquals(listOf(JobStatus.Acknowledged, JobStatus.Acknowledged, JobStatus.Sent), statuses(main))

        rows(main)[0].findViewById<Button>(ViewIds.btnJobAction).performClick()
        AppDriver.settle()
        assertEquals(3, stubJob(6000)["jobStatus"].asInt)
        val details = shadowOf(main).nextStartedActivity
        assertEquals(JobDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(6000, details.getIntExtra("EXT_JOB_ID", 0))
    }

    /** The first acknowledged job starts without a destination; dangerous goods in any container label its row. */
    @Test
    fun startsAJobWithoutDestinationAndLabelsDangerousGoodsInAnyContainer() {
        for (id in listOf(5002, 5003, 5004, 5005)) backend.admin("job/$id/delete", "{}")
        // The job is already acknowledged and has no destination, and only one of its two
        // containers carries dangerous goods.
        backend.admin("job", """{"id": 6000, "jobStatus": 2, "containers": [{"isDangerousGoods": true}, {"isDangerousGoods": false}]}""")
        val main = AppDriver.openMain()
        AppDriver.settle()
        val row = rows(main)[0]
        assertTrue(row.findViewById<TextView>(ViewIds.tvItemSpecialReq).text.contains("DANGEROUS GOODS"))
        row.findViewById<Button>(ViewIds.btnJobAction).performClick()
        AppDriver.settle()
        assertEquals(3, stubJob(6000)["jobStatus"].asInt)
    }

    @Test
    fun shiftFollowsTheStubAndEndsWhenAnotherDeviceTakesIt() {
        val app = RuntimeEnvironment.getApplication()
        // Background location and notifications are granted and GPS is enabled, so turning the
        // shift on does not stop at a prompt or at a disabled provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val main = AppDriver.openMain()
        AppDriver.settle()
        val shift = main.findViewById<SwitchCompat>(ViewIds.switchShift)

        shift.performClick()
        AppDriver.settle()
        assertTrue(shift.isChecked)
        assertTrue(stubProfile()["isOnShift"].asBoolean)
        // generateSequence drains started services until none is left, so the location service is
        // found whatever else was started.
        val started = generateSequence { shadowOf(app).nextStartedService }.map { it.component!!.className }.toList()
        assertTrue(LocationUpdateService::class.java.name in started)

        shift.performClick()
        AppDriver.settle()
        assertFalse(shift.isChecked)
        assertFalse(stubProfile()["isOnShift"].asBoolean)
        // Turning the shift off stops the location service.
        assertEquals(LocationUpdateService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)

        shift.performClick()
        AppDriver.settle()
        // An event on the driver's device channel naming a different device must turn this
        // device's shift off and show the toast.
        backend.raise("driver-device-U1001", "update-driver-device-shift-status", """{"deviceId": "device-B"}""")
        AppDriver.settle()
        assertFalse(shift.isChecked)
        assertEquals(main.getString(R.string.joblist_shift_other_device), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun unpairedDriverAcceptsTheCompanysInvitation() {
        backend.admin("pairing-invite", """{"companyId": 2}""")
        val main = AppDriver.openMain()
        AppDriver.settle()
        assertTrue(main.findViewById<View>(ViewIds.llNoAssignedContainer).isShown)

        main.findViewById<Button>(ViewIds.BUTTON_APPROVE).performClick()
        AppDriver.settle()
        assertEquals("Paired", stubProfile()["pairedCompany"].asJsonObject["pairingStatus"].asString)
        assertFalse(main.findViewById<View>(ViewIds.llNoAssignedContainer).isShown)
        // After approval, the five seeded jobs are listed.
        assertEquals(5, rows(main).size)
    }

    @Test
    fun newerLoginCredentialsSignTheDriverOut() {
        val main = AppDriver.openMain()
        AppDriver.settle()
        // A job change with unchanged credentials must not start any activity.
        backend.admin("job/5001", """{"notes": "same credentials"}""")
        AppDriver.settle()
        assertNull(shadowOf(main).nextStartedActivity)

        // The timestamp is now, without zone or fraction, so it is newer than the credentials
        // saved at sign-in.
        val changed = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))
        stubProfile(""", "loginCredentialUpdatedAt": "$changed"""")
        // The next job change lets the app read the new profile, which must send it to
        // SignInActivity.
        backend.admin("job/5001", """{"notes": "new credentials"}""")
        AppDriver.settle()
        assertEquals(SignInActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
