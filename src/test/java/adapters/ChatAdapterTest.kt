/*
 * A Robolectric test that runs the chat adapter end to end. It checks date separator insertion as
 * a pure list function, then the unread marker, and then binds each row in a real view holder and
 * reads back its text views.
 */
package adapters

import android.widget.FrameLayout
import android.widget.TextView
import app.chat.item.DateHolder
import app.chat.item.DriverTextViewHolder
import app.chat.item.JobStatusViewHolder
import app.chat.item.OppositeTextViewHolder
import app.chat.item.UnreadNumberViewHolder
import com.zenlenix.hcs.ResourceIds
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.ChatAttachments
import com.zenlenix.hcs.entity.Chatter
import com.zenlenix.hcs.ui.model.chat.DateItem
import com.zenlenix.hcs.ui.model.chat.DriverTextItem
import com.zenlenix.hcs.ui.model.chat.OppositeTextItem
import com.zenlenix.hcs.ui.model.chat.UnreadNumberItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ChatAdapterTest {

    /**
     * A local time at minute 5, with seconds and milliseconds zeroed, on a given day of a fixed
     * month, so at(4, 14) shows as 14:05 and equal calls give equal Dates.
     */
    private fun at(day: Int, hour: Int): Date =
        Calendar.getInstance().apply { set(2024, Calendar.MARCH, day, hour, 5, 0); set(Calendar.MILLISECOND, 0) }.time

    private fun driver(text: String, date: Date) = DriverTextItem(1, text, null, false, false, date, false)

    @Test
    fun messagesOfAnotherDayGetADateRowThatTheAdapterShows() {
        // onScreen is the newest message already on screen; its day decides whether the first new
        // message needs a date row.
        val onScreen = driver("already shown", at(3, 9))
        val first = OppositeTextItem(Chatter.Controller, "pick up at gate 3", null, "Alice", at(4, 8))
        val second = driver("on my way", at(4, 14))
        val third = driver("delivered", at(5, 10))

        val items = ChatAdapter.insertDateSeparators(listOf(first, second, third), onScreen, null)

        // A row before the first message (a new day after the one on screen) and one before the third.
        assertEquals(5, items.size)
        assertEquals(at(4, 8), (items[0] as DateItem).value)
        assertTrue(items[1] === first && items[2] === second)
        assertEquals(at(5, 10), (items[3] as DateItem).value)
        assertTrue(items[4] === third)

        val context = RuntimeEnvironment.getApplication()
        // The resource holders are built from the Robolectric application, so labels come from the
        // default resources.
        val adapter = ChatAdapter(
            JobStatusViewHolder.JobStatusResources(context),
            UnreadNumberViewHolder.UnreadNumberResources(context),
            DateHolder.PreloadedResources(),
            OppositeTextViewHolder.OppositeTextResources(context),
            DriverTextViewHolder.ItemResources(context),
            object : DriverTextViewHolder.EventListener {
                override fun onResendMessage(item: DriverTextItem, position: Int) {}
                override fun onOpenAttachment(attachmentUrl: String, type: String) {}
                override fun onUnavailableMessageClick(message: DriverTextItem, position: Int) {}
                override fun onOpenAttachments(attachments: List<ChatAttachments>) {}
            }
        )
        adapter.replaceItems(items)
        // Two unread server messages: the marker goes above the older of the two.
        assertEquals(2, adapter.insertUnreadNumber(2))
        assertTrue(adapter.getItemAt(2) is UnreadNumberItem)

        // After the marker the list reads date, first, marker, second, date, third, so position 3
        // holds the driver's 14:05 message.
        val parent = FrameLayout(context)
        // Each call creates and binds a fresh holder for one position, as RecyclerView would, and
        // reads back one TextView.
        fun shown(position: Int, id: Int): String {
            val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position))
            adapter.onBindViewHolder(holder, position)
            return holder.itemView.findViewById<TextView>(id).text.toString()
        }
        // The expected date uses the holder's own format, so the test does not depend on that
        // pattern.
        assertEquals(DateHolder.PreloadedResources().dateFormat.format(at(4, 8)), shown(0, ViewIds.dateTxt))
        assertEquals("Alice", shown(1, ViewIds.tvTitle))
        // Matches the default English resource text for a count of two.
        assertEquals("2 unread messages", shown(2, ViewIds.tvMessage))
        assertEquals("on my way", shown(3, ResourceIds.tvMessage))
        assertEquals("14:05", shown(3, ResourceIds.tvTime))
    }

}
