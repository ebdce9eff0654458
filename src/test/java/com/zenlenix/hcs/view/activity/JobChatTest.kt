package com.zenlenix.hcs.view.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapters.ChatAdapter
import app.joblist.ChatFragment
import app.start.AppDriver
import app.start.StandIns
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.zenlenix.hcs.ResourceIds
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.chat.DateItem
import com.zenlenix.hcs.ui.model.chat.DriverTextItem
import com.zenlenix.hcs.ui.model.chat.JobStatusItem
import com.zenlenix.hcs.ui.model.chat.OppositeTextItem
import com.zenlenix.hcs.ui.model.chat.ServerChatItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The chat about a job, opened from JobDetailsActivity, against the backend and Pusher stand-ins. */
@RunWith(RobolectricTestRunner::class)
class JobChatTest {
    @get:Rule
    val standIns = StandIns()
    private val backend get() = standIns.backend

    @Before
    fun start() {
        AppDriver.signIn()
    }

    /**
     * Builds the details screen for job 5003 and runs beforeChat while only that screen is
     * showing. It then clicks the chat button and returns the screen with the ChatFragment in
     * flChatContainer. The cast throws if another fragment sits there.
     */
    private fun openChat(beforeChat: (JobDetailsActivity) -> Unit = {}): Pair<JobDetailsActivity, ChatFragment> {
        val intent = JobDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), 5003, false)
        val screen = Robolectric.buildActivity(JobDetailsActivity::class.java, intent).setup().get()
        AppDriver.idle()
        beforeChat(screen)
        screen.findViewById<View>(ViewIds.btChatDetail)!!.performClick()
        AppDriver.idle()
        return screen to screen.supportFragmentManager.findFragmentById(R.id.flChatContainer) as ChatFragment
    }

    private fun ChatFragment.adapter() = requireView().findViewById<RecyclerView>(R.id.rvChat)!!.adapter as ChatAdapter

    /**
     * Reads every adapter position through getItemAt, so the list follows display order, including
     * date and status rows.
     */
    private fun ChatAdapter.items() = (0 until itemCount).map { getItemAt(it) }

    private fun chats(): JsonArray = JsonParser.parseString(backend.admin("state/chats", null)).asJsonArray

    /** Runs the main looper until [done] holds; Pusher's events come on its own thread. */
    private fun waitFor(done: () -> Boolean) {
        // Up to 50 rounds of 100 ms, about five seconds. It returns as soon as done holds and does
        // not fail on timeout, which is why each caller asserts the same condition again
        // afterwards.
        repeat(50) { if (done()) return; Thread.sleep(100); AppDriver.idle() }
    }

    @Test
    fun chatShowsTheRecordsMarksThemReadSendsTextAndShowsWhatArrives() {
        // A controller's message makes the badge count the stub's two unread records; none once the chat has read them.
        val (screen, chat) = openChat { details ->
            backend.admin("chat", """{"message":"Gate 3 is closed"}""")
            waitFor { details.findViewById<TextView>(ViewIds.btChatDetail)!!.text.toString() == "2" }
            assertEquals("2", details.findViewById<TextView>(ViewIds.btChatDetail)!!.text.toString())
        }
        // Once the chat has opened and read the records, the badge text is empty rather than "0".
        assertEquals("", screen.findViewById<TextView>(ViewIds.btChatDetail)!!.text.toString())
        val shown = chat.adapter().items()
        assertEquals(4, shown.count { it is ServerChatItem })
        assertTrue(shown.first() is DateItem)
        // Every record whose receiver is Driver must now be marked read. Records to other
        // receivers are not checked.
        assertTrue(chats().all { !it.asJsonObject.get("receiver").asString.equals("Driver") || it.asJsonObject.get("isReadByReceiver").asBoolean })

        chat.requireView().findViewById<EditText>(R.id.etChatMessage)!!.setText("At the gate now")
        chat.requireView().findViewById<View>(R.id.btChatSend)!!.performClick()
        AppDriver.idle()
        assertTrue(chats().any { it.asJsonObject.get("message").asString == "At the gate now" })
        // The sent text appears as a driver item that is not flagged as failed.
        assertTrue(chat.adapter().items().any { it is DriverTextItem && it.message == "At the gate now" && !it.isFailed })

        // Arrives after the chat is open, so it comes through Pusher and needs waitFor before it
        // is in the adapter.
        backend.admin("chat", """{"message":"Please go to lane 4"}""")
        waitFor { chat.adapter().items().any { it is OppositeTextItem && it.message == "Please go to lane 4" } }
        assertTrue(chat.adapter().items().any { it is OppositeTextItem && it.message == "Please go to lane 4" })
    }

    @Test
    fun olderPagesLoadAboveWithTheirDateRowsWhenTheTopIsReached() {
        // These 25 records plus the seed's three make the 28 that the later counts use.
        repeat(25) { backend.admin("chat", """{"message":"update $it"}""") }
        val (_, chat) = openChat()
        val list = chat.requireView().findViewById<RecyclerView>(R.id.rvChat)!!
        fun messages(items: List<Any?>) = items.mapNotNull { (it as? OppositeTextItem)?.message ?: (it as? DriverTextItem)?.message }.toSet()
        // The newest 20 of the 28 records come first.
        assertEquals((5..24).map { "update $it" }.toSet(), messages(chat.adapter().items()))

        // Scrolling far past the top reaches the first row, which loads the older page above.
        list.scrollBy(0, -100000)
        AppDriver.idle()
        // The older 8 go above them; each day has one date row: the seed's two of yesterday, then today's.
        val items = chat.adapter().items()
        assertEquals(28, items.count { it is ServerChatItem })
        assertTrue(items.take(10).any { it is JobStatusItem })
        // The first ten items are two date rows, the three seed records (two texts and one job
        // status) and updates 0 to 4. That gives date rows at 0 and 3, with the seed's two texts
        // at 1 and 2.
        assertEquals(((0..4).map { "update $it" } + seedMessages()).toSet(), messages(items.take(10)))
        assertEquals(listOf(0, 3), items.indices.filter { items[it] is DateItem })
    }

    private fun seedMessages() = setOf("Good morning, please acknowledge job J5001.", "Noted, on my way.")

    @Test
    fun portActionsSendTheEnquiriesAndOpenThePregateAndSurveyForms() {
        val (screen, chat) = openChat()
        // Both actions send a trip-message to the port, hence the count of two. The trip id comes
        // from the first outbox entry whose body carries one.
        chat.onActionSelected(screen.getString(R.string.pregate))
        chat.onActionSelected(screen.getString(R.string.chat_advance_enquery))
        AppDriver.idle()
        val toPort = JsonParser.parseString(backend.admin("state/outbox", null)).asJsonArray.map { it.asJsonObject }
        assertEquals("880103", toPort.first { it.get("body").asJsonObject.has("tripID") }.get("body").asJsonObject.get("tripID").asString)
        assertEquals(2, toPort.count { it.get("kind").asString == "trip-message" })
        assertTrue(chats().any { it.asJsonObject.get("message").asString == "Pregate Enquiry Request \nSubmitted" })

        // This action opens CreatePregateActivity instead of sending anything.
        chat.onActionSelected(screen.getString(R.string.psa_create_pregate))
        assertEquals(CreatePregateActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // Each survey action must open SurveyActivity for job 5003. nextStartedActivity consumes
        // each Intent, so every round reads the one its own action started. The container survey's
        // title is the literal "Container Survey", not a resource string.
        val titles = listOf(R.string.chat_dl_dd_enquery, R.string.chat_container_survey, R.string.chat_in_position).map {
            chat.onActionSelected(screen.getString(it))
            val started = shadowOf(screen).nextStartedActivity
            assertEquals(SurveyActivity::class.java.name, started.component!!.className)
            assertEquals(5003, started.getIntExtra("job_id", 0))
            started.getStringExtra("title")
        }
        assertEquals(listOf(screen.getString(R.string.chat_dl_dd_enquery), "Container Survey", screen.getString(R.string.chat_in_position)), titles)
    }

    @Test
    fun photosGoUpAsFilesAndAPdfRecordOpensInTheWebView() {
        val pdf = "http://127.0.0.1:${backend.port()}/docs/epod-J5003.pdf"
        backend.admin("chat", """{"sender":"Driver","message":"$pdf","attachmentUrl":"$pdf"}""")
        // A photo the driver sent before: its address alone, with no text and no attachment list.
        val gate = "http://127.0.0.1:${backend.port()}/img/gate.png"
        backend.admin("chat", """{"sender":"Driver","attachmentUrl":"$gate"}""")
        val (screen, chat) = openChat()
        // onPhotoReady gets a temporary file. The upload is checked only by that file's name
        // appearing in a stored record's attachments.
        val photo = File.createTempFile("gate", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        chat.onPhotoReady(photo)
        AppDriver.idle()
        assertTrue(chats().any { it.asJsonObject.getAsJsonArray("attachments").any { a -> a.asJsonObject.get("fileName").asString == photo.name } })

        val list = chat.requireView().findViewById<RecyclerView>(R.id.rvChat)!!
        val index = chat.adapter().items().indexOfFirst { it is DriverTextItem && it.message == pdf }
        // Scrolls first so the row is bound; findViewHolderForAdapterPosition returns null for
        // rows off screen.
        list.scrollToPosition(index)
        AppDriver.idle()
        // Tapping the PDF record's text opens WebViewActivity.
        list.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(ResourceIds.tvMessage)!!.performClick()
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)

        val photoAt = chat.adapter().items().indexOfFirst { it is DriverTextItem && it.attachmentUrl == gate }
        list.scrollToPosition(photoAt)
        AppDriver.idle()
        // The record with only an attachment address still binds a row instead of being dropped.
        assertNotNull(list.findViewHolderForAdapterPosition(photoAt))
    }
}
