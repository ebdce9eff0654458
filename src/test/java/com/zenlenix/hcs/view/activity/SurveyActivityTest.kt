/*
 * Robolectric tests of three survey forms, each reached the way a driver reaches it. open() shows
 * job 5003's details, opens its chat, picks an action there and builds the survey from the intent
 * that the details screen started. After a submit, sent() reads the backend's outbox and keeps the
 * bodies of one message kind, so each test checks the exact fields that went out. Every test
 * starts signed in.
 */
package com.zenlenix.hcs.view.activity

import android.Manifest
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import app.joblist.ChatFragment
import app.start.AppDriver
import app.start.StandIns
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The three survey forms that the job chat's actions open, sent to the port through the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SurveyActivityTest {
    @get:Rule
    val standIns = StandIns()
    private val backend get() = standIns.backend

    @Before
    fun start() {
        AppDriver.signIn()
    }

    /** The form that the job chat's [action] opens for the seed's double-mount job 5003. */
    private fun open(action: Int): SurveyActivity {
        val details = Robolectric.buildActivity(JobDetailsActivity::class.java,
            JobDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), 5003, false)).setup().get()
        AppDriver.idle()
        details.findViewById<View>(ViewIds.btChatDetail)!!.performClick()
        AppDriver.idle()
        (details.supportFragmentManager.findFragmentById(R.id.flChatContainer) as ChatFragment).onActionSelected(details.getString(action))
        // This fails if the chat action started no activity. Building the survey from that intent
        // gives it the same extras the details screen set.
        val screen = Robolectric.buildActivity(SurveyActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        AppDriver.idle()
        return screen
    }

    /**
     * Outbox entries carry a kind and a body. Callers use single(), so a second message of the
     * same kind fails the test as surely as a missing one.
     */
    private fun sent(kind: String): List<JsonObject> = JsonParser.parseString(backend.admin("state/outbox", null)).asJsonArray
        .map { it.asJsonObject }.filter { it.get("kind").asString == kind }.map { it.getAsJsonObject("body") }

    @Test
    fun dlEnquiryNeedsBothContainersAndAValidPhoneThenSendsStatus5() {
        val screen = open(R.string.chat_dl_dd_enquery)
        val rows = screen.findViewById<LinearLayout>(ViewIds.containerNumbersViewsDL)!!
        // There is one container row for each container of the double-mount job, so two here.
        assertEquals(2, rows.childCount)
        val submit = screen.findViewById<Button>(ViewIds.btnSubmitSurveyDL)!!
        screen.findViewById<Spinner>(ViewIds.spinnerPhoneCode)!!.setSelection(0)
        screen.findViewById<EditText>(ViewIds.etPhoneNumber)!!.setText("91234567")
        rows.getChildAt(0).findViewById<EditText>(ViewIds.etContainerNumber)!!.setText("HHLU1000031")
        AppDriver.idle()
        // With only the first of the two containers filled, submit stays off even though the phone
        // number is valid.
        assertFalse(submit.isEnabled)
        rows.getChildAt(1).findViewById<EditText>(ViewIds.etContainerNumber)!!.setText("HHLU1000046")
        AppDriver.idle()
        assertTrue(submit.isEnabled)
        // The phone number is checked again as the driver types in it.
        screen.findViewById<EditText>(ViewIds.etPhoneNumber)!!.requestFocus()
        // Cutting the number to four digits turns submit off again. The next lines restore it so
        // that the submission below is valid.
        screen.findViewById<EditText>(ViewIds.etPhoneNumber)!!.setText("9123")
        AppDriver.idle()
        assertFalse(submit.isEnabled)
        screen.findViewById<EditText>(ViewIds.etPhoneNumber)!!.setText("91234567")
        AppDriver.idle()

        submit.performClick()
        AppDriver.idle()
        val body = sent("trip-message").single()
        // Gson's asString also accepts a JSON number, so this checks the value "5" but not whether
        // Status is sent as a string or a number.
        assertEquals("5", body.get("Status").asString)
        assertEquals("HHLU1000046", body.get("ContainerNumber2").asString)
        assertEquals("91234567", body.get("contactNumber").asString)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun containerSurveySendsStatus7ForTheTrip() {
        // With location granted the form asks Play services for the last location before it is sent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val screen = open(R.string.chat_container_survey)
        val rows = screen.findViewById<LinearLayout>(ViewIds.surveyFormContainerViews)!!
        // Rows follow the job's container order: the same two numbers that were typed into the
        // enquiry form.
        assertEquals(listOf("HHLU1000031", "HHLU1000046"),
            (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(ViewIds.txtContainerNumber).text.toString() })
        val submit = screen.findViewById<Button>(ViewIds.btnSubmitSurveyContainer)!!
        // Submit waits until every row's Yes or No is checked.
        assertFalse(submit.isEnabled)
        // getChildAt(0) is the group's first radio button. Answering one row leaves submit off
        // while the other row is still unanswered.
        rows.getChildAt(0).findViewById<RadioGroup>(ViewIds.rgContainerVerify)!!.getChildAt(0).performClick()
        assertFalse(submit.isEnabled)
        rows.getChildAt(1).findViewById<RadioGroup>(ViewIds.rgContainerVerify)!!.getChildAt(0).performClick()
        assertTrue(submit.isEnabled)
        submit.performClick()
        AppDriver.idle()
        val body = sent("trip-message").single()
        assertEquals("7", body.get("Status").asString)
        // TripID and driverJobId come from the seeded job, not from anything typed on the form.
        assertEquals("880103", body.get("TripID").asString)
        assertEquals("5003", body.get("driverJobId").asString)
        assertEquals("HHLU1000046", body.get("ContainerNumber2").asString)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun inPositionNeedsBlockAndSlotTogetherThenSendsThem() {
        val screen = open(R.string.chat_in_position)
        val block = screen.findViewById<EditText>(ViewIds.etBlockNumber)!!
        val slot = screen.findViewById<EditText>(ViewIds.etSlotNumber)!!
        val submit = screen.findViewById<Button>(ViewIds.btnSubmitSurveyInPosition)!!
        block.setText("A1")
        // With only the block set, the click sends nothing, so the outbox has no yard-operation
        // message yet.
        submit.performClick()
        AppDriver.idle()
        assertTrue(sent("yard-operation").isEmpty())

        slot.setText("12")
        // With both fields set, the same button now sends exactly one message.
        submit.performClick()
        AppDriver.idle()
        val body = sent("yard-operation").single()
        assertEquals("12", body.get("slotName").asString)
        // asInt would also parse a JSON string "5003", so this checks the value, not its JSON
        // type.
        assertEquals(5003, body.get("driverJobId").asInt)
        assertTrue(screen.isFinishing)
    }
}
