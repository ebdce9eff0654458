/*
 * Drives the navigation flow against the backend: places picked in the autocomplete fields,
 * NavigationActivity started from the resulting intent, and GPS fixes pushed through Robolectric's
 * shadow LocationManager. openMain first puts the driver on shift at a known spot. navigate
 * dismisses the screen's first dialog and then taps navigate, and drive delivers one fix between
 * idle rounds. etaMessages reads every chat message the backend holds and keeps those with the ETA
 * prefix, so its size counts ETA shares since the test began.
 */
package app.joblist

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.start.AppDriver
import app.start.StandIns
import com.google.gson.JsonParser
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.service.ForegroundService
import com.zenlenix.hcs.view.activity.JobDetailsActivity
import com.zenlenix.hcs.view.activity.MainActivity
import com.zenlenix.hcs.view.activity.NavigationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/** Places searched on NavigationFragment, or a job's location, navigated to on NavigationActivity. */
@RunWith(RobolectricTestRunner::class)
class NavigationFragmentTest {
    @get:Rule
    val standIns = StandIns()
    private val backend get() = standIns.backend
    /**
     * A plain value is enough: JUnit creates a new instance, and so reads the application again,
     * for each test.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Location is granted up front, so no permission prompt stands between the screens and
        // their location requests.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
    }

    /** Opens MainActivity with the driver on shift at Keppel, where the last GPS fix left them. */
    private fun openMain(): MainActivity = AppDriver.openMain().apply {
        userManager.setLocation(1.264, 103.822)
        userManager.setOnShiftFlag(true)
    }

    /**
     * Typing the query and idling lets the adapter fill from the backend. The listener is then
     * called for position 0 with a null parent and view, so the first suggestion is picked without
     * any row view.
     */
    private fun pick(field: AutoCompleteTextView, query: String) {
        field.setText(query)
        AppDriver.idle()
        field.onItemClickListener.onItemClick(null, null, 0, 0)
    }

    /** Starts [intent]'s NavigationActivity, closes its notice and taps the navigate button once the route is in. */
    private fun navigate(intent: Intent): NavigationActivity {
        // setup runs create, start and resume; the idle lets the route request finish before the
        // dialog is looked for.
        val screen = Robolectric.buildActivity(NavigationActivity::class.java, intent).setup().get()
        AppDriver.idle()
        // Assumes a dialog is showing; getLatestDialog returns null otherwise and this throws.
        ShadowDialog.getLatestDialog().dismiss()
        screen.findViewById<TextView>(ViewIds.btNavigate).performClick()
        AppDriver.idle()
        return screen
    }

    /**
     * Idles twice before the fix so pending work from the previous step is done first; the fix
     * carries the current wall-clock and elapsed-realtime times, so it is not dated at zero.
     */
    private fun drive(lat: Double, lng: Double) {
        AppDriver.idle(2)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        AppDriver.idle()
    }

    private fun etaMessages() = JsonParser.parseString(backend.admin("state/chats", null)).asJsonArray
        .map { it.asJsonObject.get("message").asString }.filter { it.startsWith("On the way to") }

    @Test
    fun searchedPlaceIsNavigatedToWithTheForegroundService() {
        val main = openMain()
        main.onNavigationItemSelected(RoboMenuItem(R.id.navigation))
        AppDriver.idle()
        assertTrue(main.findViewById<View>(ViewIds.llAssignedContainer).isShown)
        pick(main.findViewById(ViewIds.autoCompleteStartValue), "Keppel")
        val end = main.findViewById<AutoCompleteTextView>(ViewIds.autoCompleteEndValue)
        pick(end, "Tuas")
        // The first suggestion for the query is the backend's full address.
        assertEquals("1 Tuas Port Drive, Singapore 638561", end.adapter.getItem(0))
        main.findViewById<Button>(ViewIds.btnRoute).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // endLat comes from the picked place; the 1e-9 tolerance allows only floating-point
        // rounding.
        assertEquals(1.24, intent.getDoubleExtra("endLat", 0.0), 1e-9)

        val screen = navigate(intent)
        // Drains every started service; the sequence stops at the first null.
        val started = generateSequence { shadowOf(app).nextStartedService }.toList()
        // The foreground service must have been started with its start action, not merely started.
        assertTrue(started.any { it.component!!.className == ForegroundService::class.java.name && it.action == ForegroundService.startAction() })
        drive(1.25, 103.7)
        // The text is passed as the failure message, so a mismatch shows what was displayed.
        assertTrue(screen.findViewById<TextView>(ViewIds.tvDistanceEta).text.toString(), screen.findViewById<TextView>(ViewIds.tvDistanceEta).text.contains("minutes"))
        // A searched place is not a job, so no ETA goes to chat.
        assertEquals(emptyList<String>(), etaMessages())
    }

    /** A terminal's name as start with a searched place as end sends the place's picked coordinates. */
    @Test
    fun terminalStartWithASearchedEndNavigatesToTheSearchedPlace() {
        val main = openMain()
        main.onNavigationItemSelected(RoboMenuItem(R.id.navigation))
        AppDriver.idle()
        pick(main.findViewById(ViewIds.autoCompleteStartValue), "JURONG PORT")
        pick(main.findViewById(ViewIds.autoCompleteEndValue), "Tuas")
        main.findViewById<Button>(ViewIds.btnRoute).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // Both coordinates are the searched place's, not the start terminal's.
        assertEquals(1.24, intent.getDoubleExtra("endLat", 0.0), 1e-9)
        assertEquals(103.62, intent.getDoubleExtra("endLon", 0.0), 1e-9)
    }

    @Test
    fun jobLocationSharesTheEtaInChatAtMostEveryFifteenMinutes() {
        val userManager = openMain().userManager
        // Opens job 5003's details; tapping its to-location then starts navigation.
        val intent = JobDetailsActivity.newIntent(app, 5003, false)
        val details = Robolectric.buildActivity(JobDetailsActivity::class.java, intent).setup().get()
        AppDriver.idle()
        details.findViewById<TextView>(ViewIds.tvLocationTo).performClick()
        navigate(shadowOf(details).nextStartedActivity)
        // Yes: share the ETA in the job's chat.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.idle()

        drive(1.25, 103.7)
        // The first fix after agreeing shares an ETA at once.
        assertEquals(1, etaMessages().size)
        assertTrue(etaMessages()[0], etaMessages()[0].startsWith("On the way to Tuas Port\n ETA : "))
        drive(1.26, 103.68)
        // The second fix, within 15 minutes, is still stored as the current location but sends no
        // message.
        assertEquals(1.26, userManager.locationBody.latitude!!, 1e-9)
        assertEquals(1, etaMessages().size)
        // The app's clock isn't Robolectric's: the last send is moved 15 minutes back instead.
        userManager.setLastSyncTime(userManager.getLastSyncTime() - 900_000)
        // 900 000 ms is 15 minutes, so this fix is the next allowed share.
        drive(1.27, 103.66)
        assertEquals(2, etaMessages().size)
    }
}
