package com.zenlenix.hcs.view.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.start.AppDriver
import app.start.StandIns
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.service.AdditionalUpdateService
import com.zenlenix.hcs.service.JobUpdateService
import com.zenlenix.hcs.ui.widget.ContainerInfoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL

/** A job's details, ending it, editing its containers and trailer, its charges, and cancelling it. */
@RunWith(RobolectricTestRunner::class)
class JobDetailsActivityTest {
    @get:Rule
    val standIns = StandIns()
    private val backend get() = standIns.backend

    @Before
    fun start() {
        AppDriver.signIn()
        AppDriver.signIn()
    }

    /**
     * Set by open; tests call pause/resume or get on it only after opening a screen.
     */
    private lateinit var controller: ActivityController<JobDetailsActivity>

    private fun open(jobId: Int): JobDetailsActivity {
        val intent = JobDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), jobId, false)
        controller = Robolectric.buildActivity(JobDetailsActivity::class.java, intent).setup()
        AppDriver.idle()
        return controller.get()
    }

    /** An ongoing job with one container whose number, seal and tare weight the driver reports. */
    private fun ongoingJob(jobType: String): Int = JsonParser.parseString(backend.admin("job", """{"jobStatus":3,"jobType":"$jobType",
        "containers":[{"containerNumber":"","isDriverToReportContainerNumber":true,"sealNumber":"","isDriverToReportSealNumber":true,
        "tareWeight":0,"isDriverToReportTareWeight":true,"isDangerousGoods":false,"collectedAt":"","containerSizeAndType":"20GP",
        "containerContent":"Laden"}]}""")).asJsonObject["id"].asInt

    /**
     * first throws NoSuchElementException if no job has that id.
     */
    private fun job(jobId: Int): JsonObject =
        JsonParser.parseString(backend.admin("state/jobs", null)).asJsonArray.map { it.asJsonObject }.first { it["id"].asInt == jobId }

    /**
     * Collects text depth first, adding a newline after each TextView (EditTexts included); other
     * leaf views add nothing. A layout holding TextViews "A" and "B" yields "A\nB\n".
     */
    private fun texts(v: View): String = when (v) {
        is TextView -> v.text.toString() + "\n"
        is ViewGroup -> (0 until v.childCount).joinToString("") { texts(v.getChildAt(it)) }
        else -> ""
    }

    private fun containers(screen: Activity) = screen.findViewById<ContainerInfoView>(R.id.containerInfoView)

    /**
     * Gaining and then losing focus gives the field a focus-lost event, which the edit tests rely
     * on to make the screen start its update service.
     */
    private fun leave(field: EditText) {
        field.requestFocus()
        field.clearFocus()
        AppDriver.idle()
    }

    /** Runs the service the screen started, as Android would. */
    private fun runStartedService(screen: Activity) {
        // Takes the next service intent the screen started; any class other than JobUpdateService
        // is run as AdditionalUpdateService, and handleIntent runs its work synchronously.
        val intent = shadowOf(screen).nextStartedService
        when (intent.component!!.className) {
            JobUpdateService::class.java.name -> Robolectric.buildIntentService(JobUpdateService::class.java, intent).create().handleIntent()
            else -> Robolectric.buildIntentService(AdditionalUpdateService::class.java, intent).create().handleIntent()
        }
    }

    /** Sends the stand-in's job update event (Pusher) until the screen shows what [shown] looks for. */
    private fun awaitReload(jobId: Int, shown: () -> Boolean) {
        // The event goes to the driver's channel naming the job; takeIf maps false to null and
        // true to true for raiseUntil.
        AppDriver.raiseUntil({ backend.raise("driver-job-updated-U1001", "update-driver-job", """{"jobId":$jobId}""") }) { shown().takeIf { it } }
        // Checked again so the test fails here if the screen never showed the change.
        assertTrue(shown())
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
    }

    @Test
    fun showsTheJobAndEndsItWithItsTripForm() {
        val screen = open(5003)
        assertTrue(screen.findViewById<TextView>(R.id.tvJobID).text.endsWith("J5003"))
        assertEquals("Pasir Panjang Terminal", screen.findViewById<TextView>(R.id.tvLocationFrom).text.toString())
        assertTrue(texts(containers(screen)).contains("HHLU1000046"))
        assertTrue(texts(screen.findViewById(R.id.additionalChargesView)).contains("Waiting time"))
        assertTrue(texts(screen.findViewById(R.id.historyChargesView)).contains("150.00"))

        // Index 1 of the serial views is the seal field of the job's second container.
        containers(screen).editingSerialView[1].editText!!.setText("SL-3302")
        screen.findViewById<View>(R.id.btnEndJob).performClick()
        confirm()
        // Ending moves the job to status 4.
        assertEquals(4, job(5003)["jobStatus"].asInt)
        // The character class [^]] keeps the match from crossing a closing bracket, so
        // isDriverSubmitted must follow "jobId":5003 within the same stretch of the trip forms.
        assertTrue(Regex("\"jobId\":5003,[^]]*\"isDriverSubmitted\":true").containsMatchIn(backend.admin("state/tripForms", null)))
        assertTrue(screen.isFinishing)
        // The finished screen reports result code 1 to its caller.
        assertEquals(1, shadowOf(screen).resultCode)
    }

    @Test
    fun endingAsksForEachMissingFieldAndTheTareWeightInItsRange() {
        val jobId = ongoingJob("Collect")
        val screen = open(jobId)
        // Kept to show that a failed check opens no new dialog.
        val latest = ShadowDialog.getLatestDialog()
        screen.findViewById<View>(R.id.btnEndJob).performClick()
        val fields = containers(screen)
        assertEquals(screen.getString(R.string.container_numer_required), fields.editingContainerView[0].editText!!.error)
        assertEquals(screen.getString(R.string.serial_number_required), fields.editingSerialView[0].editText!!.error)
        assertEquals(screen.getString(R.string.tare_weight_required), fields.editingTareWeightView[0].editText!!.error)
        assertEquals(screen.getString(R.string.trailer_number_required), screen.findViewById<AutoCompleteTextView>(R.id.autoCompleteTextField).error)

        fields.editingContainerView[0].editText!!.setText("CSQU3054383")
        fields.editingSerialView[0].editText!!.setText("SL-1")
        // 100000 is outside the accepted tare weight range, so ending is refused with
        // invalid_tare_weight.
        fields.editingTareWeightView[0].editText!!.setText("100000")
        screen.findViewById<AutoCompleteTextView>(R.id.autoCompleteTextField).setText("TR3456C")
        screen.findViewById<View>(R.id.btnEndJob).performClick()
        assertEquals(screen.getString(R.string.invalid_tare_weight), fields.editingTareWeightView[0].editText!!.error)
        assertTrue(ShadowDialog.getLatestDialog() === latest)

        fields.editingTareWeightView[0].editText!!.setText("2200")
        screen.findViewById<View>(R.id.btnEndJob).performClick()
        // With 2200 every check passes and a new confirmation dialog shows.
        assertTrue(ShadowDialog.getLatestDialog().isShowing && ShadowDialog.getLatestDialog() !== latest)
        // Still 3 because the confirmation was never accepted.
        assertEquals(3, job(jobId)["jobStatus"].asInt)
    }

    @Test
    fun reloadsWhenTheStandInUpdatesTheJob() {
        val screen = open(5003)
        // Changes the backend only; the screen sees it through the reload event.
        backend.admin("job/5003", """{"locationTo":"Jurong Island"}""")
        awaitReload(5003) { screen.findViewById<TextView>(R.id.tvLocationTo).text.toString() == "Jurong Island" }
    }

    @Test
    fun containerSealTareWeightAndTrailerEditsGoThroughTheUpdateService() {
        val jobId = ongoingJob("Collect")
        val screen = open(jobId)
        val fields = containers(screen)
        val number = fields.editingContainerView[0].editText!!
        number.setText("CSQU3054383")
        AppDriver.idle()
        assertNull(number.error)
        // Differs from the accepted number only in its final check digit, which makes the field
        // show an error.
        number.setText("CSQU3054384")
        AppDriver.idle()
        assertNotNull(number.error)
        number.setText("CSQU3054383")
        leave(number)
        runStartedService(screen)
        // Entered in lower case; the backend later holds "SL-77".
        fields.editingSerialView[0].editText!!.setText("sl-77")
        leave(fields.editingSerialView[0].editText!!)
        runStartedService(screen)
        fields.editingTareWeightView[0].editText!!.setText("2150")
        leave(fields.editingTareWeightView[0].editText!!)
        runStartedService(screen)

        val trailer = screen.findViewById<AutoCompleteTextView>(R.id.autoCompleteTextField)
        trailer.setText("TR3")
        AppDriver.idle()
        // Typing "TR3" offers "TR3456C" first in the trailer suggestions.
        assertEquals("TR3456C", trailer.adapter.getItem(0))
        trailer.setText("TR3456C")
        leave(trailer)
        runStartedService(screen)

        val container = job(jobId)["containers"].asJsonArray[0].asJsonObject
        assertEquals("CSQU3054383", container["containerNumber"].asString)
        assertEquals("SL-77", container["sealNumber"].asString)
        assertEquals(2150.0, container["tareWeight"].asDouble, 0.0)
        assertEquals("TR3456C", job(jobId)["trailerNumber"].asString)
        // Confirms the saved seal also comes back to the screen after a reload.
        awaitReload(jobId) { texts(screen.findViewById(R.id.containerInfoView)).contains("SL-77") }
    }

    @Test
    fun chargesAreAddedEditedAndDeletedAndTheEarningFollows() {
        val screen = open(5003)
        screen.findViewById<View>(R.id.btAddCharge).performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        val add = Robolectric.buildActivity(AddChargeActivity::class.java, request.intent).setup().get()
        AppDriver.idle()
        val types = add.findViewById<Spinner>(R.id.spChargeType)
        // The charge type spinner offers four entries; position 1 appears below as "Toll".
        assertEquals(4, types.adapter.count)
        types.setSelection(1)
        add.findViewById<EditText>(R.id.etChargeAmount).setText("12.5")
        add.findViewById<Button>(R.id.btAddCharge).performClick()
        AppDriver.idle()
        assertTrue(add.isFinishing)
        // The add screen's result is handed back by hand, as Android would on its return.
        shadowOf(screen).receiveResult(request.intent, shadowOf(add).resultCode, null)
        AppDriver.idle()
        assertTrue(texts(screen.findViewById(R.id.additionalChargesView)).contains("Toll"))
        assertTrue(texts(screen.findViewById(R.id.historyChargesView)).contains("12.50"))

        val charges = screen.findViewById<ViewGroup>(R.id.additionalChargesView)
        charges.getChildAt(0).findViewById<EditText>(R.id.edAdditionalChargeAmount).setText("30")
        // Pausing the screen is what starts the service that saves the edited amount; it is run
        // while paused, then the screen resumes.
        controller.pause()
        runStartedService(screen)
        controller.resume()
        AppDriver.idle()
        // Row 1 is the 12.50 Toll charge just added.
        charges.getChildAt(1).findViewById<View>(R.id.ivRemoveCharge).performClick()
        AppDriver.idle()
        val stored = job(5003)["additionalCharges"].asJsonArray.map { it.asJsonObject }
        // Only the first charge survives, now with amount 30.
        assertEquals(listOf("Waiting time" to 30.0), stored.map { it["chargesTypeLabel"].asString to it["amount"].asDouble })
        val earning = texts(screen.findViewById(R.id.historyChargesView))
        assertTrue(earning.contains("30.00") && !earning.contains("12.50"))
    }

    /** An ended job, whose screen has no ongoing part, shows where it went from and to. */
    @Test
    fun anEndedJobShowsItsPlaces() {
        val screen = open(5004)
        assertEquals("Keppel Distripark", screen.findViewById<TextView>(R.id.tvLocationFrom).text.toString())
        assertEquals("Pasir Panjang Terminal", screen.findViewById<TextView>(R.id.tvLocationTo).text.toString())
    }

    /** Dangerous goods in any container are shown; the cancelled job shows its trailer requirement without a number and when it was cancelled. */
    @Test
    fun cancellingTheJobMarksItCancelledAndClearsTheOngoingJob() {
        // Set true beforehand so cancelling can be shown to clear it.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("pref_user_manager", Context.MODE_PRIVATE)
        prefs.edit().putBoolean("KEY_JOB_ONGOING", true).commit()
        // Before opening, the backend job gets a null trailer number and its containers in reverse
        // order; the label, special-requirements and cancel-time checks below run against this
        // job.
        backend.admin("job/5003", """{"trailerNumber":null,"containers":${job(5003)["containers"].asJsonArray.reversed()}}""")
        val screen = open(5003)
        assertTrue(screen.findViewById<TextView>(R.id.tvSpecialReq).text.contains("DANGEROUS GOODS"))
        screen.findViewById<View>(R.id.btnCancelJob).performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        val cancel = Robolectric.buildActivity(JobCancelActivity::class.java, request.intent).setup().get()
        cancel.findViewById<Button>(R.id.btConfirmCancel).performClick()
        // An empty reason is refused with an error on the field.
        assertNotNull(cancel.findViewById<EditText>(R.id.etCancelReason).error)
        cancel.findViewById<EditText>(R.id.etCancelReason).setText("Container not ready")
        cancel.findViewById<Button>(R.id.btConfirmCancel).performClick()
        AppDriver.idle()
        // Cancelling sets status 5 and stores the reason given.
        assertEquals(5, job(5003)["jobStatus"].asInt)
        assertEquals("Container not ready", job(5003)["reasonCancelled"].asString)
        assertFalse(prefs.getBoolean("KEY_JOB_ONGOING", true))
        assertTrue(cancel.isFinishing)
        shadowOf(screen).receiveResult(request.intent, shadowOf(cancel).resultCode, null)
        AppDriver.idle()
        // With no trailer number the label ends after the colon and space.
        assertEquals("Trailer (20 ft flatbed): ", screen.findViewById<TextView>(R.id.tvAutoCompleteLabel).text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.btAddCharge).visibility)
        // The times text has a line starting "Cancelled" followed by a non-blank time.
        assertTrue(screen.findViewById<TextView>(R.id.tvJobTimes).text.lines().first { it.startsWith("Cancelled") }.removePrefix("Cancelled").isNotBlank())
    }

    /** A cancelled, paid job's earning also sends the charges left as they were after two were edited. */
    @Test
    fun earningSubmitSendsTheUneditedChargeAfterTwoEdits() {
        // Seeds a cancelled, paid Export job with two charges, 25.0 and 12.5; admin returns the
        // job with its new id.
        val jobId = JsonParser.parseString(backend.admin("job", """{"jobStatus":5,"isPaid":true,"jobType":"Export","additionalCharges":[
            {"id":6901,"chargesType":1,"chargesTypeLabel":"Waiting time","currency":"SGD","amount":25.0},
            {"id":6902,"chargesType":2,"chargesTypeLabel":"Toll","currency":"SGD","amount":12.5}]}""")).asJsonObject["id"].asInt
        val rows = open(jobId).findViewById<ViewGroup>(R.id.historyChargesView)
        rows.getChildAt(0).findViewById<EditText>(R.id.edChargeAmount).setText("90")
        rows.getChildAt(1).findViewById<EditText>(R.id.edChargeAmount).setText("30")
        // Submits the earning after both rows' amounts were changed to 90 and 30.
        controller.get().findViewById<View>(R.id.btnEarning).performClick()
        AppDriver.idle()
        // The job as the app reads it marks each pricing item the driver's amounts were sent for.
        val token = RuntimeEnvironment.getApplication().getSharedPreferences("pref_credentials", Context.MODE_PRIVATE).getString("KEY_API_ACCESS_TOKEN", null)
        val read = URL("http://127.0.0.1:${backend.port()}/api/Job/$jobId").openConnection().apply { setRequestProperty("Authorization", "Bearer $token") }
        val pricings = JsonParser.parseString(read.getInputStream().reader().readText()).asJsonObject["job"].asJsonObject["tripFormItemPricings"].asJsonArray
        // All three pricing items come back with hasAmountUpdated set.
        assertEquals(listOf(true, true, true), pricings.map { it.asJsonObject["hasAmountUpdated"].asBoolean })
    }
}
