package app.joblist

import android.Manifest
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.start.AppDriver
import app.start.StandIns
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.williamww.silkysignature.views.SignaturePad
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.view.activity.DeliveryAttachmentActivity
import com.zenlenix.hcs.view.activity.JobDetailsActivity
import com.zenlenix.hcs.view.activity.MainActivity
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

/** The e-POD signed on DeliveryFragment becomes a PDF that goes to the chat and to the job's attachments. */
@RunWith(RobolectricTestRunner::class)
class DeliveryFragmentTest {
    @get:Rule
    val standIns = StandIns()
    private val backend get() = standIns.backend

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Location permissions are granted up front so the details screen does not stop to ask for
        // them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        AppDriver.signIn()
    }

    @Test
    fun signedEpodFromJobDetailsGoesToChatAndTheJobThenOpensTheChat() {
        val intent = JobDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), 5003, false)
        val details = Robolectric.buildActivity(JobDetailsActivity::class.java, intent).setup().get()
        // Idling after each click lets queued main-thread work finish before the next view is
        // looked up.
        AppDriver.idle()
        details.findViewById<View>(ViewIds.btnSubmitEpod).performClick()
        AppDriver.idle()
        val pad = details.findViewById<SignaturePad>(R.id.mSignature_pad)
        val t = SystemClock.uptimeMillis()
        // Down, move and up make a single stroke with y at half of x, so the points are (10,5),
        // (40,20) and (80,40).
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_UP to 80f)) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, x / 2, 0))
        }
        details.findViewById<View>(R.id.btConfirm).performClick()
        AppDriver.idle()
        details.findViewById<View>(R.id.btnDeliverySubmit).performClick()
        AppDriver.idle()

        val chat = JsonParser.parseString(backend.admin("state/chats", null)).asJsonArray.last().asJsonObject
        val url = chat.get("message").asString
        // The name must end with eight digits, an underscore, six digits, then 1001 and .pdf. The
        // URL is the message, so a mismatch shows it.
        assertTrue(url, url.matches(Regex(".*/epod-\\d{8}_\\d{6}1001\\.pdf")))
        val job = JsonParser.parseString(backend.admin("state/jobs", null)).asJsonArray.map { it.asJsonObject }.first { it.get("id").asInt == 5003 }
        // The last attachment is taken as the one just added.
        val pdf = job.getAsJsonArray("attachments").map { it as JsonObject }.last()
        assertEquals(1, pdf.get("attachmentType").asInt)
        assertEquals(url, pdf.get("fileUrl").asString)
        val next = shadowOf(details).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("toChat", false))

        // The details screen's e-POD documents, told of the new one through Pusher, list it.
        var documents: Intent? = null
        // The URL reaches the details screen asynchronously. The button is pressed up to 50 times,
        // 100 ms apart, which is about five seconds, and the last intent is used either way.
        for (attempt in 1..50) {
            details.findViewById<View>(ViewIds.clUploadDocuments).performClick()
            documents = shadowOf(details).nextStartedActivity
            if (documents!!.getStringExtra("EXT_JOB_EPOD_URLS")!!.contains(url)) break
            Thread.sleep(100); AppDriver.idle()
        }
        val list = Robolectric.buildActivity(DeliveryAttachmentActivity::class.java, documents).setup().get()
        // Exactly one row is expected in the attachment list.
        assertEquals(1, list.findViewById<RecyclerView>(R.id.rvDeliveryAttachments).adapter!!.itemCount)
    }
}
