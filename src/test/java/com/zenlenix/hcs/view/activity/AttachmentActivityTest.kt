package com.zenlenix.hcs.view.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import adapters.AttachmentAdapter
import app.start.AppDriver
import app.start.StandIns
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenlenix.hcs.HcsApp
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

/** Job attachments taken on AttachmentActivity, uploaded by WorkManager's AttachmentWorker, posted to chat, deleted. */
@RunWith(RobolectricTestRunner::class)
class AttachmentActivityTest {
    @get:Rule
    val standIns = StandIns()
    private val backend get() = standIns.backend
    private val app get() = RuntimeEnvironment.getApplication() as HcsApp

    @Before
    fun start() {
        // androidx.work:work-testing isn't on the class path: WorkManager runs on the test's thread
        // with the worker factory of the app's own configuration. Robolectric leaves the application's
        // processName null once the manifest has <meta-data>, so the default process is named here.
        val own = app.workManagerConfiguration
        // Both executors call run() directly, so work enqueued by the app runs synchronously on
        // the thread that enqueued it; the worker factory is taken from the app's own
        // configuration.
        val config = Configuration.Builder().setWorkerFactory(own.workerFactory).setDefaultProcessName(app.packageName)
            .setExecutor { it.run() }.setTaskExecutor { it.run() }.build()
        // The device is online: WorkManager's CONNECTED constraint asks for a validated network.
        val network = app.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // The capabilities are attached to whatever network ConnectivityManager reports as active,
        // so constraint checks see that network as connected.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, online)
        // setDelegate makes WorkManager's singleton lookup return this instance, so the app's
        // enqueues use the inline executors above.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        // Granted up front so the attachment screen can start the camera without a runtime
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        AppDriver.signIn()
    }

    @After
    fun stop() {
        // Cleared so the next test's setup installs a fresh instance.
        WorkManagerImpl.setDelegate(null)
    }

    /** Takes a photo as the camera would: writes the file EasyImage asked for and answers OK. */
    private fun takePhoto(screen: AttachmentActivity) {
        // The camera request is the last activity started for result; its EXTRA_OUTPUT Uri names
        // the file the screen expects the photo in.
        val camera = shadowOf(screen).nextStartedActivityForResult.intent
        // 4096 non-empty bytes whose values wrap as toByte() is applied, e.g. index 300 becomes
        // 44.
        File(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!).writeBytes(ByteArray(4096) { it.toByte() })
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, Intent())
        // Lets the result handling and the inline upload work settle before assertions.
        AppDriver.idle()
    }

    /**
     * first throws NoSuchElementException if the backend holds no job with that id.
     */
    private fun attachmentsOf(jobId: Int): List<JsonObject> =
        JsonParser.parseString(backend.admin("state/jobs", null)).asJsonArray.map { it.asJsonObject }
            .first { it.get("id").asInt == jobId }.getAsJsonArray("attachments").map { it.asJsonObject }

    private fun waitFor(done: () -> Boolean) {
        // Polls at most 50 times, 100 ms apart (about five seconds), returning as soon as done()
        // is true; it does not fail on timeout, so callers assert afterwards.
        repeat(50) { if (done()) return; Thread.sleep(100); AppDriver.idle() }
    }

    @Test
    fun photoTakenFromJobDetailsIsUploadedPostedToChatAndDeleted() {
        val details = Robolectric.buildActivity(JobDetailsActivity::class.java, JobDetailsActivity.newIntent(app, 5003, false)).setup()
        AppDriver.idle()
        val count = details.get().findViewById<TextView>(ViewIds.tvAttachmentCount)
        fun shows(n: Int) = app.getString(R.string.job_details_attachment_no, n.toString())
        // Job 5003 starts with one attachment.
        assertEquals(shows(1), count.text.toString())
        details.get().findViewById<View>(ViewIds.attachmentProgressLayout).performClick()
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(0)
        // The first item of the dialog started AttachmentActivity; its intent is replayed to build
        // that screen.
        val screen = Robolectric.buildActivity(AttachmentActivity::class.java, shadowOf(details.get()).nextStartedActivity).setup().get()
        // The details screen is stopped while the photo is taken so that restarting it later makes
        // it show the new count.
        details.pause().stop()
        AppDriver.idle()
        takePhoto(screen)

        // The newest attachment on job 5003 is the one just uploaded.
        val uploaded = attachmentsOf(5003).last()
        val list = screen.findViewById<RecyclerView>(ViewIds.rvAttachments)
        val row = (list.adapter as AttachmentAdapter).getItem(0)!!
        assertEquals(row.fileId, uploaded.get("uploadId").asString)
        assertEquals(uploaded.get("attachmentId").asLong, row.attachmentId)
        assertTrue(row.isSuccess)
        val chat = JsonParser.parseString(backend.admin("state/chats", null)).asJsonArray.last().asJsonObject
        assertEquals("Attachments for job J5003", chat.get("message").asString)
        assertEquals(uploaded.get("attachmentId"), (chat.get("attachments") as JsonArray)[0].asJsonObject.get("attachmentId"))
        details.restart().resume()
        // The count comes back through a reload after resume, so it is polled before the assert.
        waitFor { count.text.toString() == shows(2) }
        assertEquals(shows(2), count.text.toString())

        details.pause().stop()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnAttachmentDelete).performClick()
        AppDriver.idle()
        // Only the attachment that was there before, 6201, remains after the delete.
        assertEquals(listOf(6201L), attachmentsOf(5003).map { it.get("attachmentId").asLong })
        assertEquals(0, list.adapter!!.itemCount)
        details.restart().resume()
        waitFor { count.text.toString() == shows(1) }
        assertEquals(shows(1), count.text.toString())
    }

    @Test
    fun failedUploadShowsTheDialogDropsItsRowAndPostsNothing() {
        // Snapshot of chats, compared at the end to show no message was posted.
        val chats = backend.admin("state/chats", null)
        val screen = Robolectric.buildActivity(AttachmentActivity::class.java,
            AttachmentActivity.createIntent(app, "Take", 4999, "J4999", "Dispatcher", "J4999")).setup().get()
        AppDriver.idle()
        takePhoto(screen)
        // Walks the started activities until a SimpleDialogActivity; when the list runs out the
        // sequence ends and first throws.
        val dialog = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == SimpleDialogActivity::class.java.name }
        // The title is formatted with the count of failed uploads, here "1".
        assertEquals(app.getString(R.string.upload_attachment_failed_title, "1"), dialog.getStringExtra("EXT_TITLE"))
        assertEquals(0, screen.findViewById<RecyclerView>(ViewIds.rvAttachments).adapter!!.itemCount)
        assertEquals(chats, backend.admin("state/chats", null))
    }
}
