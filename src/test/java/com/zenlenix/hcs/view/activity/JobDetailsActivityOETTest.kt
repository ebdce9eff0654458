package com.zenlenix.hcs.view.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.joblist.JobListFragmentOET
import app.start.AppDriver
import app.start.StandIns
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.widget.SlidingButton
import io.reactivex.android.plugins.RxAndroidPlugins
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The OET platform's job list on MainActivity and its job details, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class JobDetailsActivityOETTest {
    @get:Rule
    val standIns = StandIns()
    private val backend get() = standIns.backend

    @Before
    fun start() {
        // Clears any main-thread scheduler handler an earlier test installed, so Rx uses its
        // default.
        RxAndroidPlugins.reset()
        // Set before anything opens, so MainActivity shows JobListFragmentOET and the OET menu.
        backend.admin("driver", """{"isUsingOptETruckPlatform":true}""")
    }

    private fun rows(main: MainActivity): List<View> {
        val list = main.findViewById<RecyclerView>(ViewIds.rvJobList)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun oetJob(id: Int): JsonObject = JsonParser.parseString(backend.admin("state/oetJobs", null)).asJsonArray
        .map { it.asJsonObject }.first { it["jobId"].asInt == id }

    private fun field(screen: Activity, id: Int) = screen.findViewById<EditText>(id)

    /** Types into a field and leaves it, which sends the value. */
    private fun enter(screen: Activity, id: Int, text: String) {
        // Focus is taken and then dropped because the value is sent only when the field loses
        // focus.
        val f = field(screen, id)
        f.requestFocus()
        f.setText(text)
        f.clearFocus()
        AppDriver.settle()
    }

    private fun container(jobId: Int, index: Int) = oetJob(jobId)["containers"].asJsonArray[index].asJsonObject

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.settle()
    }

    @Test
    fun oetDriverStartsAndWorksADoubleMountJob() {
        val main = AppDriver.openMain()
        AppDriver.settle()
        assertTrue(main.supportFragmentManager.fragments.any { it is JobListFragmentOET })
        val menu = main.findViewById<NavigationView>(ViewIds.sideNavView).menu
        for (hidden in listOf(R.id.navHistory, R.id.navDelivery, R.id.navTimeOfLoading, R.id.navPromotion, R.id.navQRScanner, R.id.navSupport)) {
            assertFalse(menu.findItem(hidden).isVisible)
        }
        // The rows' tags as the list sets them. After 7001 and 7002 are deleted, one row tagged 0
        // remains, and clicking it starts job 7003.
        assertEquals(listOf(3, 0, 0), rows(main).map { it.tag })

        backend.admin("job/7001/delete", "{}")
        backend.admin("job/7002/delete", "{}")
        AppDriver.settle()
        assertEquals(listOf(0), rows(main).map { it.tag })
        // Clears earlier Intents so the next read is the one the job button started.
        shadowOf(main).clearNextStartedActivities()
        rows(main)[0].findViewById<Button>(ViewIds.btJobButton).performClick()
        AppDriver.settle()
        // Starting the job moves 7003 to status 3; ending it later moves it to 4.
        assertEquals(3, oetJob(7003)["jobStatus"].asInt)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(JobDetailsActivityOET::class.java.name, intent.component!!.className)

        val screen = Robolectric.buildActivity(JobDetailsActivityOET::class.java, intent).setup().get()
        AppDriver.settle()
        assertEquals("Double mount, front", screen.findViewById<TextView>(ViewIds.tvRemark1).text.toString())
        assertEquals("Double mount, rear", screen.findViewById<TextView>(ViewIds.tvRemark2).text.toString())
        assertTrue(screen.findViewById<TextView>(ViewIds.tvMovementId1).text.endsWith(container(7003, 0)["movementId"].asString))
        assertTrue(screen.findViewById<View>(ViewIds.containerInfo2).isShown)

        // Each field is stored on its own container index. The seal numbers typed as "sl-1" and
        // "sl-2" are stored, and shown back, in upper case.
        enter(screen, ViewIds.edtContainerNo2, "CSQU3054383")
        enter(screen, ViewIds.edtSealNo1, "sl-1")
        enter(screen, ViewIds.edtSealNo2, "sl-2")
        enter(screen, ViewIds.edtTareWeight1, "2200")
        enter(screen, ViewIds.edtTareWeight2, "2300")
        assertEquals("CSQU3054383", container(7003, 1)["containerNo"].asString)
        assertEquals("SL-1", container(7003, 0)["sealNo"].asString)
        assertEquals("SL-2", container(7003, 1)["sealNo"].asString)
        // Delta 0.0 demands the exact weight that was typed.
        assertEquals(2200.0, container(7003, 0)["tareWeight"].asDouble, 0.0)
        assertEquals(2300.0, container(7003, 1)["tareWeight"].asDouble, 0.0)
        assertEquals("SL-2", field(screen, ViewIds.edtSealNo2).text.toString())

        // Each toggle is settled before the next, so the two collections are recorded one after
        // the other.
        screen.findViewById<SlidingButton>(ViewIds.slidingButton1).setToggled(true)
        AppDriver.settle()
        screen.findViewById<SlidingButton>(ViewIds.slidingButton2).setToggled(true)
        AppDriver.settle()
        assertFalse(container(7003, 0)["collectedAt"].asString.isEmpty())
        assertTrue(screen.findViewById<View>(ViewIds.tvCollectedOn2).isShown)

        // Ending asks for confirmation first. Only after confirm() is the job at status 4 and the
        // screen finishing.
        screen.findViewById<View>(ViewIds.btnEndJob).performClick()
        confirm()
        assertEquals(4, oetJob(7003)["jobStatus"].asInt)
        assertTrue(screen.isFinishing)
    }

    private fun openDetails(jobId: Int): JobDetailsActivityOET {
        AppDriver.signIn()
        AppDriver.signIn()
        // Opens the details directly from an Intent for the job id, without going through the
        // list.
        val intent = JobDetailsActivityOET.createIntent(RuntimeEnvironment.getApplication(), jobId)
        val screen = Robolectric.buildActivity(JobDetailsActivityOET::class.java, intent).setup().get()
        AppDriver.settle()
        return screen
    }

    /** A second container collected at a time the ISO pattern does not read shows "-", as the first does. */
    @Test
    fun aSecondContainersUnreadableCollectionTimeShowsADash() {
        val first = container(7002, 0)
        // The copy differs only in collectedAt, written with a space instead of the ISO "T". Both
        // containers are pushed to job 7002 before the screen opens.
        val second = first.deepCopy().apply { addProperty("collectedAt", "2024-01-05 08:30:00") }
        backend.admin("job/7002", """{"containers": [$first, $second]}""")
        val screen = openDetails(7002)
        assertEquals(screen.getString(R.string.trip_detail_label_collected_on, "-"), screen.findViewById<TextView>(ViewIds.tvCollectedOn2).text.toString())
    }

    @Test
    fun dispatcherDeleteShowsTheCancelledDialogAndControllerEndClosesTheScreen() {
        val sent = openDetails(7001)
        // Deleting the job while its screen is open shows the cancelled dialog. Its positive
        // button then finishes the screen.
        backend.admin("job/7001/delete", "{}")
        AppDriver.settle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(sent.getString(R.string.job_delete_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
        assertTrue(sent.isFinishing)

        val ongoing = Robolectric.buildActivity(JobDetailsActivityOET::class.java,
            JobDetailsActivityOET.createIntent(RuntimeEnvironment.getApplication(), 7002)).setup().get()
        AppDriver.settle()
        backend.admin("job/7002/end", "{}")
        AppDriver.settle()
        assertTrue(ongoing.isFinishing)
    }

    /** On shift only while the device paired to the driver is this one; the route needs it and the stored location. */
    @Test
    fun onShiftFollowsThePairedDeviceAndGatesTheRoute() {
        val app = RuntimeEnvironment.getApplication()
        // GPS is reported enabled, so the route click gets as far as the shift and location
        // checks.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val screen = openDetails(7002)
        val prefs = app.getSharedPreferences("pref_user_manager", Context.MODE_PRIVATE)
        // Starts with on-shift true and a stored position. The pairing event on the next line is
        // what decides the shift.
        prefs.edit().putBoolean("KEY_CHECK_SHIFT_ONOFF", true).putString("KEY_DRIVER_LAT_LONG", """{"Latitude":1.29,"Longitude":103.85}""").commit()

        // An event naming the device treated as this one keeps on-shift true. The route then uses
        // the stored coordinates as origin.
        backend.raise("driver-device-U1001", "update-driver-device-shift-status", """{"deviceId": "0123456789abcdef"}""")
        AppDriver.settle()
        assertTrue(prefs.getBoolean("KEY_CHECK_SHIFT_ONOFF", false))
        shadowOf(app).clearNextStartedActivities()
        screen.findViewById<View>(ViewIds.tv_location1_to).performClick()
        confirm()
        // The origin is the stored 1.29,103.85 and the destination is the job's "Jurong Port",
        // decoded for comparison.
        assertEquals("https://www.google.com/maps/dir/?api=1&origin=1.29,103.85&destination=Jurong Port",
            Uri.decode(shadowOf(screen).nextStartedActivity.data.toString()))

        // A different device id turns on-shift off. The next route click starts nothing and shows
        // the no-location message.
        backend.raise("driver-device-U1001", "update-driver-device-shift-status", """{"deviceId": "device-B"}""")
        AppDriver.settle()
        assertFalse(prefs.getBoolean("KEY_CHECK_SHIFT_ONOFF", true))
        screen.findViewById<View>(ViewIds.tv_location1_to).performClick()
        confirm()
        assertNull(shadowOf(screen).nextStartedActivity)
        assertEquals(screen.getString(R.string.error_message_no_latlng_for_route), ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
