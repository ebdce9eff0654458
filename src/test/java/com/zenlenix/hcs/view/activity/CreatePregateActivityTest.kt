package com.zenlenix.hcs.view.activity

import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapters.PregateContainerAdapter
import app.start.AppDriver
import app.start.StandIns
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenlenix.hcs.release.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A pregate created from the chat's action list (CreatePregateActivity) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CreatePregateActivityTest {
    @get:Rule
    val standIns = StandIns()
    /**
     * A custom getter, so each use reads the backend of the rule instance for the current test.
     */
    private val backend get() = standIns.backend

    @Before
    fun start() {
        // Runs before every test, so each form opens with a driver already signed in.
        AppDriver.signIn()
    }

    /** The form as the chat opens it for a double-mount job, filled but for the containers. */
    private fun openFilled(): CreatePregateActivity {
        // The is_double_mount extra gives the form two container rows, which every test addresses
        // as rows 0 and 1.
        val screen = Robolectric.buildActivity(CreatePregateActivity::class.java,
            Intent().putExtra("is_double_mount", true)).setup().get()
        AppDriver.idle()
        val trailer = screen.findViewById<AutoCompleteTextView>(R.id.actvTrailerNumber)!!
        trailer.setText("TR3")
        AppDriver.idle()
        assertEquals("TR3456C", trailer.adapter.getItem(0))
        trailer.setText(trailer.adapter.getItem(0).toString())
        screen.findViewById<Spinner>(R.id.spTrailerSize)!!.setSelection(1)
        screen.findViewById<EditText>(R.id.etUnladenWeight)!!.setText("6500")
        screen.findViewById<EditText>(R.id.etMaxLadenWeight)!!.setText("36000")
        return screen
    }

    /** Fills container row [row] with the purpose at [purposePosition] (0 is "choose") and [number]. */
    private fun CreatePregateActivity.container(row: Int, purposePosition: Int, number: String) {
        // Idles first so the RecyclerView has bound its rows. findViewHolderForAdapterPosition
        // returns null for an unbound row, and the cast would then fail.
        AppDriver.idle()
        val list = findViewById<RecyclerView>(R.id.rvPregateContainers)!!
        val holder = list.findViewHolderForAdapterPosition(row) as PregateContainerAdapter.ContainerViewHolder
        // Robolectric's one-argument setSelection tells the listener before the row shows the choice.
        holder.purposeSpinner.setSelection(purposePosition, false)
        // Idles again so the purpose change is applied before the number is typed into the same
        // row.
        AppDriver.idle()
        holder.containerNoInput.setText(number)
    }

    /**
     * An empty result means no pregate reached the outbox.
     */
    private fun sent(): List<JsonObject> = JsonParser.parseString(backend.admin("state/outbox", null)).asJsonArray
        .map { it.asJsonObject }.filter { it.get("kind").asString == "create-pregate" }

    @Test
    fun filledFormSendsThePregateAndTellsTheChat() {
        val screen = openFilled()
        // The seed's purposes, after "choose"; two rows for a double mount.
        assertEquals(4, screen.findViewById<RecyclerView>(R.id.rvPregateContainers)!!.let {
            (it.findViewHolderForAdapterPosition(0) as PregateContainerAdapter.ContainerViewHolder).purposeSpinner.count
        })
        // Row 0 gets purpose 1 and a container number; row 1 gets purpose 3 and the short batch
        // number "B12". The second test finds both values acceptable.
        screen.container(0, 1, "HHLU1000037")
        screen.container(1, 3, "B12")
        screen.findViewById<View>(R.id.btSubmitPregate)!!.performClick()
        AppDriver.idle()

        // single() fails the test if no pregate, or more than one, was sent for one submit.
        val body = sent().single().get("body").asJsonObject
        assertEquals("TR3456C", body.get("trailerNumber").asString)
        assertEquals(2, body.getAsJsonArray("containers").size())
        assertTrue(JsonParser.parseString(backend.admin("state/chats", null)).asJsonArray
            .any { it.asJsonObject.get("message").asString == "Pregate Creation Submitted" })
        assertTrue(screen.isFinishing)
    }

    @Test
    fun wrongContainerNumberOrLongBatchNumberOrNoPurposeKeepsTheFormBack() {
        val screen = openFilled()
        val error = screen.findViewById<TextView>(R.id.tvPregateError)!!
        // "HHLU1000031" differs from the accepted "HHLU1000037" only in its last digit, so the
        // number is refused and the error view shows.
        screen.container(0, 1, "HHLU1000031")
        screen.container(1, 3, "B1234")
        screen.findViewById<View>(R.id.btSubmitPregate)!!.performClick()
        assertEquals(View.VISIBLE, error.visibility)

        // With row 0 corrected, "B12345" alone keeps the form back, and the error text names the
        // batch-number rule.
        screen.container(0, 1, "HHLU1000037")
        screen.container(1, 3, "B12345")
        screen.findViewById<View>(R.id.btSubmitPregate)!!.performClick()
        assertEquals(screen.getString(R.string.container_batch_no_required), error.text.toString())

        // Purpose position 0 is "choose", so a row with a valid number but no purpose is still
        // refused.
        screen.container(1, 0, "HHLU1000037")
        screen.findViewById<View>(R.id.btSubmitPregate)!!.performClick()
        AppDriver.idle()
        // None of the three refused submits reached the outbox, and the screen stays open for
        // another try.
        assertTrue(sent().isEmpty())
        assertTrue(!screen.isFinishing)
    }

    /** A refused form keeps its error in view and each row's Kepple choice for the next submit. */
    @Test
    fun refusedFormKeepsItsErrorAndTheRowsChoices() {
        val screen = openFilled()
        // Row 1 is left empty, so the first submit below is refused while row 0 holds the Kepple
        // "yes".
        screen.container(0, 1, "HHLU1000037")
        (screen.findViewById<RecyclerView>(R.id.rvPregateContainers)!!.findViewHolderForAdapterPosition(0)
            as PregateContainerAdapter.ContainerViewHolder).keppleYesButton.performClick()
        screen.findViewById<View>(R.id.btSubmitPregate)!!.performClick()
        AppDriver.idle()
        assertEquals(View.VISIBLE, screen.findViewById<TextView>(R.id.tvPregateError)!!.visibility)

        // Filling row 1 lets the second submit through. The body's first container must still
        // carry the Kepple choice made before the refusal.
        screen.container(1, 3, "B12")
        screen.findViewById<View>(R.id.btSubmitPregate)!!.performClick()
        AppDriver.idle()
        val first = sent().single().get("body").asJsonObject.getAsJsonArray("containers")[0].asJsonObject
        assertTrue(first.get("isKeppleDistrictIndicator").asBoolean)
    }
}
