/*
 * Drives the support screen reached from MainActivity's drawer against a fresh backend for each
 * test, which the StandIns rule starts. Each test signs in and opens MainActivity through
 * AppDriver, then selects the support item. It follows every screen that starts by reading the
 * next started intent from the activity's shadow and building that activity with Robolectric.
 * Assertions read both the views and the backend's admin state, so any step that reaches the
 * server is followed by AppDriver.idle() before the check.
 */
package app.joblist

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import app.start.AppDriver
import app.start.StandIns
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonParser
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.view.activity.FAQGuideActivity
import com.zenlenix.hcs.view.activity.FAQListActivity
import com.zenlenix.hcs.view.activity.FeedbackActivity
import com.zenlenix.hcs.view.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The FAQ, feedback and calling support, from the drawer's support screen. */
@RunWith(RobolectricTestRunner::class)
class SupportFragmentTest {
    @get:Rule
    val standIns = StandIns()
    private val backend get() = standIns.backend

    private fun openSupport(): MainActivity {
        val main = AppDriver.openMain()
        // The item is selected through the activity's own listener, as a tap in the drawer would
        // select it.
        main.onNavigationItemSelected(main.findViewById<NavigationView>(ViewIds.sideNavView).menu.findItem(R.id.navSupport))
        // Idling lets the fragment's views exist before a test looks them up.
        AppDriver.idle()
        return main
    }

    @Test
    fun faqListsTheStubsSectionsAndAQuestionOpensItsAnswer() {
        val main = openSupport()
        main.findViewById<android.view.View>(ViewIds.cvFaq).performClick()
        val listIntent = shadowOf(main).nextStartedActivity
        val list = Robolectric.buildActivity(FAQListActivity::class.java, listIntent).setup().get()
        AppDriver.idle()
        // Headings and questions are children of one container, with headings at index 0 and 2, so
        // the Jobs section holds exactly one row between them.
        val container = list.findViewById<LinearLayout>(ViewIds.llFaqContainer)
        assertEquals("Jobs", (container.getChildAt(0) as TextView).text.toString())
        assertEquals("Account", (container.getChildAt(2) as TextView).text.toString())
        // findViewById answers the first match in the tree, which is the question under the first
        // heading.
        val question = list.findViewById<TextView>(ViewIds.tvQuestion)
        assertEquals("How do I start a job?", question.text.toString())
        list.findViewById<android.view.View>(ViewIds.rlQuestionItem).performClick()
        val guide = Robolectric.buildActivity(FAQGuideActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        assertEquals("How do I start a job?", guide.findViewById<TextView>(R.id.tvFaqGuideQuestion).text.toString())
    }

    @Test
    fun feedbackReachesTheStubAndTheSupportNumberIsDialled() {
        val main = openSupport()
        main.findViewById<TextView>(ViewIds.tvPhoneNumber).performClick()
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:" + main.getString(R.string.support_phone_number), dial.data.toString())

        // The feedback screen is built without an intent, since it needs none here.
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val comment = screen.findViewById<EditText>(ViewIds.edtFeedback)
        val submit = screen.findViewById<Button>(ViewIds.btSubmitFeedback)
        comment.setText("Works well")
        val group = screen.findViewById<RadioGroup>(ViewIds.rgRating)
        // Checking the first radio button makes the backend record a happiness of 100.
        group.check(group.getChildAt(0).id)
        submit.performClick()
        AppDriver.idle()
        // The backend is fresh for each test, so its feedback list holds only this submission.
        val stored = JsonParser.parseString(backend.admin("state/feedback", null)).asJsonArray
        assertEquals(1, stored.size())
        assertEquals("Works well", stored[0].asJsonObject["feedback"].asString)
        assertEquals(100.0, stored[0].asJsonObject["happiness"].asDouble, 0.01)
        // After a successful send, the screen clears the comment and disables the button.
        assertEquals("", comment.text.toString())
        assertFalse(submit.isEnabled)
    }
}
