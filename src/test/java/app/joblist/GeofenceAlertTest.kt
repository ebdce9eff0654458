package app.joblist

import android.app.job.JobScheduler
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.start.AppDriver
import app.start.StandIns
import app.tracking.GeofenceNotiHelper
import com.google.android.gms.location.Geofence
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.GeoFenceJobEntity
import com.zenlenix.hcs.entity.JobStatus
import com.zenlenix.hcs.service.GeofenceJobIntentService
import com.zenlenix.hcs.view.activity.CheckTripFormActivity
import com.zenlenix.hcs.view.activity.GeofenceDialogActivity
import io.reactivex.android.plugins.RxAndroidPlugins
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
import org.robolectric.annotation.Config

/** A started job's geofences; leaving the pickup and reaching the drop-off ask the driver, whose answers reach the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class GeofenceAlertTest {
    @get:Rule
    val standIns = StandIns()
    private val backend get() = standIns.backend
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Resetting the RxAndroid hooks keeps a scheduler set by another test from carrying over.
        RxAndroidPlugins.reset()
    }

    private fun stubJob(id: Int): JsonObject = JsonParser.parseString(backend.admin("state/jobs", null)).asJsonArray
        .map { it.asJsonObject }.first { it["id"].asInt == id }

    /**
     * Plays Play services, which Robolectric has none of: a transition of one of the job's geofences goes
     * through the PendingIntent the app registered them with, and the job the receiver enqueued runs.
     * Answers the screen that the app opens.
     */
    private fun cross(job: GeoFenceJobEntity, transition: Int, pickUp: Boolean): Intent {
        // The request id is the job itself as JSON, with isPickUp set for the end being crossed.
        val fence = Geofence.Builder().setRequestId(Gson().toJson(job.copy(isPickUp = pickUp)))
            .setCircularRegion(1.3, 103.7, 500f).setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(transition).build()
        // The geofence is reduced to its parcel's bytes, and the parcel is recycled after marshall
        // has copied them.
        val bytes = Parcel.obtain().run { (fence as Parcelable).writeToParcel(this, 0); marshall().also { recycle() } }
        // The transition and the list of parcelled geofences go under the extra names that a
        // geofence event intent is read from.
        GeofenceNotiHelper.getGeofencePendingIntent(app).send(app, 0, Intent()
            .putExtra("com.google.android.location.intent.extra.transition", transition)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(bytes)))
        AppDriver.idle()
        // The receiver must have scheduled work with id 783 before the service is run by hand.
        assertTrue(app.getSystemService(JobScheduler::class.java).allPendingJobs.any { it.id == 783 })
        val service = Robolectric.buildService(GeofenceJobIntentService::class.java).create().get()
        // onHandleWork is not public, so it is invoked by reflection with the most recent
        // broadcast intent.
        GeofenceJobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
            .invoke(service, shadowOf(app).broadcastIntents.last())
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun startedJobsGeofencesAskForCollectionAndEndTheJobOnceItsTripFormIsComplete() {
        // The acknowledged job 5002 (an import) heads the list, where it can be started.
        for (id in listOf(5003, 5004, 5005)) backend.admin("job/$id/delete", "{}")
        val main = AppDriver.openMain()
        AppDriver.settle()
        val list = main.findViewById<RecyclerView>(ViewIds.rvJobList)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.tag == JobStatus.Acknowledged }
            .findViewById<Button>(ViewIds.btnJobAction).performClick()
        AppDriver.settle()
        assertEquals(3, stubJob(5002)["jobStatus"].asInt)
        // The fragment's userManager holds the job the geofences were registered for, and its
        // value is checked in full.
        val job = JobListFragment.instance.userManager.geoFenceJob!!
        assertEquals(GeoFenceJobEntity(false, 5002, "Import", arrayListOf(6002)), job)
        // Earlier started activities are cleared so that the next one read is the screen the
        // geofence opens.
        shadowOf(app).clearNextStartedActivities()

        // Leaving the pickup is sent as an exit transition on the pickup geofence.
        val collected = cross(job, Geofence.GEOFENCE_TRANSITION_EXIT, pickUp = true)
        assertEquals("CONTAINER_COLLECTED", collected.getStringExtra("ACTION_TYPE"))
        Robolectric.buildActivity(GeofenceDialogActivity::class.java, collected).setup().get()
            .findViewById<View>(ViewIds.btnCollectedConfirm).performClick()
        AppDriver.settle()
        assertTrue(stubJob(5002)["containers"].asJsonArray[0].asJsonObject["collectedAt"].asString.isNotEmpty())

        // The trip form lacks the trailer and the container's details: the driver is sent to complete it.
        fun arriveAndConfirm() = Robolectric.buildActivity(GeofenceDialogActivity::class.java,
            cross(job, Geofence.GEOFENCE_TRANSITION_ENTER, pickUp = false)).setup().get()
            .findViewById<View>(ViewIds.btnEndJobConfirm).performClick()
        arriveAndConfirm()
        AppDriver.settle()
        val check = shadowOf(app).nextStartedActivity
        assertEquals(CheckTripFormActivity::class.java.name, check.component!!.className)
        // The status stays at 3 while the trip form is incomplete.
        assertEquals(3, stubJob(5002)["jobStatus"].asInt)

        backend.admin("job/5002", """{"trailerNumber": "TR9000C", "isLooseCargo": true}""")
        arriveAndConfirm()
        AppDriver.settle()
        assertEquals(4, stubJob(5002)["jobStatus"].asInt)
    }
}
