/*
 * Checks that, while the driver is on shift, location fixes reach the backend's outbox as gps
 * messages and, near a terminal, as one time-to-arrive message. Robolectric has no fused provider,
 * so fusedProviderFor swaps a proxy into the reporter that records each registered
 * LocationCallback in callbacks. fix hands a location to the newest of these, and sent reads the
 * outbox by kind. The proxy must be in place before the service starts its command or handles its
 * intent, or no callback is recorded and fix throws. Outbox counts add up over a whole test.
 */
package app.joblist

import android.Manifest
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.contracts.ActivityHelper
import app.driver.LocationReporter
import app.start.AppDriver
import app.start.StandIns
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.JobStatus
import com.zenlenix.hcs.service.LocationJobService
import com.zenlenix.hcs.service.LocationUpdateService
import io.reactivex.android.plugins.RxAndroidPlugins
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** On shift, LocationUpdateService and LocationJobService run LocationReporter, which reports the driver's position to the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class LocationTrackingTest {
    @get:Rule
    val standIns = StandIns()
    private val backend get() = standIns.backend
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance per test, so this starts empty each time; its size counts
     * registrations and its last entry is the callback that receives fixes.
     */
    private val callbacks = mutableListOf<LocationCallback>()

    @Before
    fun start() {
        // Clears scheduler hooks left by any earlier test, so RxAndroid's main scheduler is its
        // default one again.
        RxAndroidPlugins.reset()
        // A static flag outlives the test instance, so it is set back before each test.
        LocationReporter.reporting = false
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    /** Plays Play services' fused provider, which Robolectric has none of: it keeps the reporter's callbacks to give them fixes. */
    private fun fusedProviderFor(reporter: ActivityHelper) {
        // Every interface call lands here: for requestLocationUpdates the callback at argument
        // index 1 is recorded, and each call returns an already completed Task holding null.
        val client = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, args ->
            if (method.name == "requestLocationUpdates") callbacks += args[1] as LocationCallback
            Tasks.forResult<Any?>(null)
        }
        // The private field is looked up by name on LocationReporter, so renaming it makes this
        // throw NoSuchFieldException.
        LocationReporter::class.java.getDeclaredField("fusedLocationProviderClient").apply { isAccessible = true }.set(reporter, client)
    }

    /**
     * callbacks.last() throws NoSuchElementException when no callback has been registered yet.
     */
    private fun fix(latitude: Double, longitude: Double) = callbacks.last().onLocationResult(
        LocationResult.create(listOf(Location("fused").also { it.latitude = latitude; it.longitude = longitude })))

    /**
     * Reads the whole outbox each time and keeps the bodies of one kind in outbox order, so sizes
     * are totals since the test began.
     */
    private fun sent(kind: String): List<JsonObject> = JsonParser.parseString(backend.admin("state/outbox", null)).asJsonArray
        .map { it.asJsonObject }.filter { it["kind"].asString == kind }.map { it.getAsJsonObject("body") }

    @Test
    fun onShiftThePositionGoesOutAndTheTimeToArriveOnceNearATerminal() {
        // Removing these leaves job 5001 as the only row the loop below taps.
        for (id in listOf(5002, 5003, 5004, 5005)) backend.admin("job/$id/delete", "{}")
        val main = AppDriver.openMain()
        AppDriver.settle()
        main.findViewById<SwitchCompat>(ViewIds.switchShift).performClick()
        AppDriver.settle()
        // The driver acknowledges and starts the port job 5001 (PSA trip 880101), the one job left on the list.
        for (status in listOf(JobStatus.Sent, JobStatus.Acknowledged)) {
            // The first pass taps the row tagged Sent, the second the row tagged Acknowledged;
            // first() throws if no laid-out row has the tag.
            val list = main.findViewById<RecyclerView>(ViewIds.rvJobList)
            (0 until list.childCount).map { list.getChildAt(it) }.first { it.tag == status }
                .findViewById<Button>(ViewIds.btnJobAction).performClick()
            AppDriver.settle()
        }
        // Pops started-service intents until LocationUpdateService's; the sequence ends at null,
        // so first() fails if that service was never started.
        val started = generateSequence { shadowOf(app).nextStartedService }.first { it.component!!.className == LocationUpdateService::class.java.name }
        // Started as the system starts it; Robolectric's IntentService controller would skip onStartCommand.
        val service = Robolectric.buildService(LocationUpdateService::class.java, started).create()
        // Must come before startCommand, which is where the reporter registers its callback.
        fusedProviderFor(service.get().networkLocationManager)
        service.startCommand(0, 1)
        AppDriver.idle()

        fix(1.2700, 103.8300)
        assertEquals(listOf(103.83), sent("gps").map { it["Longitude"].asDouble })
        assertEquals("880101", sent("time-to-arrive").single()["tripID"].asString)
        // 0.01° of longitude at latitude 1.27 is about 1.11 km, over the distance threshold, so a
        // second gps goes out while time-to-arrive stays at one.
        fix(1.2700, 103.8400)
        assertEquals(2, sent("gps").size)
        assertEquals(1, sent("time-to-arrive").size)
        assertFalse(shadowOf(service.get()).isStoppedBySelf)

        // The job scheduler's run of LocationJobService attaches the reporter again and schedules the next run.
        val attached = callbacks.size
        // Built and driven by hand, calling onStartJob as the job scheduler would.
        val job = Robolectric.buildService(LocationJobService::class.java).create().get()
        // Job id 1, with every other field null, zero or false.
        job.onStartJob(JobParameters(null, null, 1, null, null, null, 0, false, false, false, null, null, null))
        assertEquals(attached + 1, callbacks.size)
        // A pending job under id 1 that names the same service shows that this run scheduled the
        // next one.
        assertEquals(LocationJobService::class.java.name, app.getSystemService(JobScheduler::class.java).getPendingJob(1)!!.service.className)
        // Goes to the newly attached callback; 0.01° of latitude is about 1.11 km, so a third gps
        // is sent.
        fix(1.2800, 103.8400)
        assertEquals(3, sent("gps").size)
    }

    /** A position goes out when the driver moved over 0.3 km, turned 20° or more, or a minute passed since the last; else not. */
    @Test
    fun positionIsSentWhenMovedTurnedOrAMinutePassed() {
        AppDriver.signIn()
        // Built as an IntentService with an empty intent; the on-shift flag is set directly below
        // instead of through the shift switch.
        val service = Robolectric.buildIntentService(LocationUpdateService::class.java, Intent()).create()
        val userManager = service.get().userManager
        userManager.setOnShiftFlag(true)
        // Must come before handleIntent, which registers the callback that fix uses.
        fusedProviderFor(service.get().networkLocationManager)
        service.handleIntent()
        AppDriver.idle()

        fix(1.3500, 103.7000)
        // About 33 m east of the first fix, under 0.3 km and within the minute, so nothing new is
        // sent.
        fix(1.3500, 103.7003)
        assertEquals(1, sent("gps").size)
        // About 33 m south of the first fix, still under 0.3 km, so only the change of heading can
        // send it.
        fix(1.3497, 103.7000)
        assertEquals(2, sent("gps").size)
        // 0.0025° in each direction is about 278 m each way, some 394 m in all, so distance sends
        // it.
        fix(1.3472, 103.6975)
        assertEquals(3, sent("gps").size)
        // About 16 m on the same southwest heading and within the minute: not sent.
        fix(1.3471, 103.6974)
        assertEquals(3, sent("gps").size)
        // The one-minute rule is measured from lastLoginTime here, so moving it 61 s back makes
        // the next fix due.
        userManager.lastLoginTime = System.currentTimeMillis() - 61_000
        // Another 16 m on the same heading, sent only because over a minute has passed.
        fix(1.3470, 103.6973)
        assertEquals(4, sent("gps").size)
    }
}
