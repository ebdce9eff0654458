/*
 * Robolectric tests of the monthly trip-form screens and of the screens that add items and
 * pricings to them. Each test first signs in twice. It then reads the backend's state/tripForms
 * JSON through forms() and items(), both to pick seeded data and to check what reached the
 * backend. Lists are measured tall by hand so that every row and each day's nested list exist as
 * views; texts() and views() then flatten them for searching. Intents, results and services are
 * handed between separately built activities by hand.
 */
package com.zenlenix.hcs.view.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.start.AppDriver
import app.start.StandIns
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenlenix.hcs.entity.request.UpdateTripFormPricingItemBody
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.service.TripFormUpdateService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import java.time.LocalDate

/** The month's trip forms and their earning edits, adding a trip item or surcharge, adding a pricing item. */
@RunWith(RobolectricTestRunner::class)
class TripFormActivityTest {
    @get:Rule
    val standIns = StandIns()
    private val backend get() = standIns.backend
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        AppDriver.signIn()
        AppDriver.signIn()
    }

    /**
     * This reads the backend's current trip forms on every call, so results reflect changes made
     * earlier in the same test.
     */
    private fun forms() = JsonParser.parseString(backend.admin("state/tripForms", null)).asJsonArray.map { it.asJsonObject }

    private fun items() = forms().flatMap { f -> f["items"].asJsonArray.map { it.asJsonObject } }

    /**
     * Returns the date of the first form that holds a matching item. first() throws
     * NoSuchElementException if no form does, and the date string must be ISO, as LocalDate.parse
     * expects.
     */
    private fun dateOf(item: (JsonObject) -> Boolean): LocalDate =
        LocalDate.parse(forms().first { f -> f["items"].asJsonArray.any { item(it.asJsonObject) } }["tripFormDate"].asString)

    /**
     * Year and month must both match: the same month in two different years is a different month.
     */
    private fun sameMonth(a: LocalDate, b: LocalDate) = a.year == b.year && a.month == b.month

    /** Opens the trip forms of [day]'s month with the intent the history screen builds. */
    private fun openTrips(day: LocalDate) =
        Robolectric.buildActivity(TripFormActivity::class.java, TripFormActivity.getIntent(day.monthValue, day.year, app)).setup()
            .also { AppDriver.idle() }

    /**
     * Width is fixed at 1080 px and height is at most 20000 px, so the list grows to fit its rows.
     * A RecyclerView creates views only for rows inside its laid-out height, so without this the
     * searches would miss rows further down.
     */
    private fun tall(list: RecyclerView) = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
    }

    /** The list and each day's trips laid out whole, as a tall screen shows them. */
    private fun tripList(screen: TripFormActivity): RecyclerView = tall(screen.findViewById(R.id.rvTripForm)).also { list ->
        views(list).filter { it is RecyclerView && it !== list }.forEach { tall(it as RecyclerView) }
    }

    /**
     * Texts are collected depth-first, each TextView's text followed by a newline. EditText
     * contents are included, and contains() can match text from any row.
     */
    private fun texts(v: View): String = when (v) {
        is TextView -> v.text.toString() + "\n"
        is ViewGroup -> (0 until v.childCount).joinToString("") { texts(v.getChildAt(it)) }
        else -> ""
    }

    /**
     * Returns a pre-order list of the view and all its descendants, root first.
     */
    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    @Test
    fun showsTheMonthsTripFormsAndSendsEarningEditsOnLeaving() {
        // The month of the form that holds job 5004 is the month under test.
        val day = dateOf { it["jobId"].asInt == 5004 }
        val controller = openTrips(day)
        val screen = controller.get()
        val list = tripList(screen)
        // The list should have one adapter row for each form dated in that month, counted from the
        // backend's own state.
        assertEquals(forms().count { sameMonth(LocalDate.parse(it["tripFormDate"].asString), day) }, list.adapter!!.itemCount)
        assertFalse(texts(list).contains("Cancelled, paid"))
        // Item 8105's month shows the cancelled-but-paid text. The first month's list lacks that
        // text, so 8105's form must lie in another month.
        assertTrue(texts(tripList(openTrips(dateOf { it["id"].asInt == 8105 }).get())).contains("Cancelled, paid"))

        // This is the edit-earnings view inside the row whose text names Keppel Distripark;
        // first() throws if no row matches.
        val row = views(list).first { it.id == R.id.constraintEditEarnings && texts(it.parent as View).contains("Keppel Distripark") }
        // Activities queued by earlier steps are dropped, so the request read next comes from this
        // click.
        shadowOf(app).clearNextStartedActivities()
        row.performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        assertTrue(request.intent.getBooleanExtra("IS_EDITABLE_EARNING", false))
        val details = Robolectric.buildActivity(JobDetailsActivity::class.java, request.intent).setup().get()
        AppDriver.idle()
        // This takes the job's first charge row and changes its amount to 95.
        val pricing = details.findViewById<ViewGroup>(R.id.historyChargesView).getChildAt(0)
        pricing.findViewById<EditText>(R.id.edChargeAmount).setText("95")
        details.finish()
        // Robolectric does not pass a result between activities built separately, so the details
        // screen's result code and intent are handed back by hand.
        shadowOf(screen).receiveResult(request.intent, shadowOf(details).resultCode, shadowOf(details).resultIntent)
        // Leaving the screen is what starts the update service checked next.
        controller.pause().stop()

        val service = shadowOf(screen).nextStartedService
        val sent = service.getParcelableArrayExtra(TripFormUpdateService.EXT_ITEM_ARRAY)!!.map { it as UpdateTripFormPricingItemBody }
        // Only the edited charge is sent, carrying its new amount.
        assertEquals(listOf(95.0), sent.map { it.amount })
        // The intent service is run by hand so its request reaches the backend within the test.
        Robolectric.buildIntentService(TripFormUpdateService::class.java, service).create().handleIntent()
        // The stored pricing is found by the id the screen sent, searching all items of all forms.
        val stored = items().flatMap { it["pricings"].asJsonArray.map { p -> p.asJsonObject } }.first { it["id"].asInt == sent[0].tripFormItemPricingId }
        assertEquals(95.0, stored["amount"].asDouble, 0.0)
        // Coming back and leaving again with no new edits starts no service. The earlier start was
        // already taken from the queue, so null here means no second start.
        controller.restart().resume().pause().stop()
        assertNull(shadowOf(screen).nextStartedService)
    }

    @Test
    fun addsATripItemAndASurchargeThatShowInTheTripForm() {
        val add = Robolectric.buildActivity(AddTripFormItemActivity::class.java, AddTripFormItemActivity.getIntent(app)).setup().get()
        AppDriver.idle()
        // The trip form is the fragment in flTripFormItemContainer; requireView throws if that
        // fragment has no view.
        val trip = add.supportFragmentManager.findFragmentById(R.id.flTripFormItemContainer)!!.requireView()
        trip.findViewById<RadioButton>(R.id.rbCargoContainer).performClick()
        val sizes = trip.findViewById<Spinner>(R.id.containerSpinner)
        // Entry 1 is 20GP. Picking it and then the laden radio fills an amount of 80.
        assertEquals("20GP", sizes.adapter.getItem(1).toString())
        sizes.setSelection(1, false)
        AppDriver.idle()
        trip.findViewById<RadioButton>(R.id.rbContentLaden).performClick()
        assertEquals(80.0, trip.findViewById<EditText>(R.id.etAmount).text.toString().toDouble(), 0.0)
        // The container config's etInput fields come in view order: the container number first,
        // then the second value.
        val inputs = views(trip.findViewById(R.id.containerConfig)).filter { it.id == R.id.etInput }.map { it as EditText }
        inputs[0].setText("CSQU3054383")
        inputs[1].setText("SL-9")
        trip.findViewById<EditText>(R.id.etTripFrom).setText("Changi Depot")
        trip.findViewById<EditText>(R.id.etTripTo).setText("Tuas Port")
        trip.findViewById<EditText>(R.id.etTripTrailerNumber).setText("TR3456C")
        // This opens the completion date-time picker as an android.app.AlertDialog, which is
        // confirmed with its positive button.
        trip.findViewById<View>(R.id.tvCompletionDatetime).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
        val submit = trip.findViewById<Button>(R.id.btn_submit)
        // With every other field filled, submit stays off until a title is typed. It turns on as
        // soon as the title is set, with no idle needed.
        assertFalse(submit.isEnabled)
        trip.findViewById<EditText>(R.id.etTripItemTitle).setText("Extra trip")
        assertTrue(submit.isEnabled)
        submit.performClick()
        AppDriver.idle()
        assertTrue(add.isFinishing)

        val second = Robolectric.buildActivity(AddTripFormItemActivity::class.java, AddTripFormItemActivity.getIntent(app)).setup().get()
        // Picking the surcharge type swaps the fragment, so the container's view is looked up
        // again after the idle.
        second.findViewById<RadioButton>(R.id.rbSurchargeType).performClick()
        AppDriver.idle()
        val surcharge = second.supportFragmentManager.findFragmentById(R.id.flTripFormItemContainer)!!.requireView()
        surcharge.findViewById<Spinner>(R.id.spSurchargeItem).setSelection(1)
        AppDriver.idle()
        // Surcharge entry 1 fills 20 as its amount.
        assertEquals(20.0, surcharge.findViewById<EditText>(R.id.etSurchargeAmount).text.toString().toDouble(), 0.0)
        surcharge.findViewById<Button>(R.id.btSubmitSurcharge).performClick()
        AppDriver.idle()
        assertTrue(second.isFinishing)

        // Added items are picked as those with jobId 0 and exactly one pricing.
        val added = items().filter { it["jobId"].asInt == 0 && it["pricings"].asJsonArray.size() == 1 }.map { it["pricings"].asJsonArray[0].asJsonObject }
        assertTrue(added.any { it["typeLabel"].asString == "Trip rate" && it["amount"].asDouble == 80.0 })
        assertTrue(added.any { it["typeLabel"].asString == "Night surcharge" && it["amount"].asDouble == 20.0 })
        // The test expects both new items to appear among the current month's forms.
        val shown = texts(tripList(openTrips(LocalDate.now()).get()))
        assertTrue(shown.contains("Changi Depot") && shown.contains("Night surcharge"))
    }

    @Test
    fun addsAPricingItemToTheJobsTripForm() {
        val details = Robolectric.buildActivity(JobDetailsActivity::class.java, JobDetailsActivity.getIntent(app, 5004, true, true)).setup().get()
        AppDriver.idle()
        shadowOf(app).clearNextStartedActivities()
        details.findViewById<View>(R.id.editCancelText).performClick()
        val add = Robolectric.buildActivity(AddTripFormPricingItemActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        AppDriver.idle()
        val rates = add.findViewById<Spinner>(R.id.driver_rate_item_spinner)
        // There are three rate entries. Entry 1 shows its amount as 20.00 and is stored as the
        // Night surcharge of 20.0 checked at the end.
        assertEquals(3, rates.adapter.count)
        rates.setSelection(1)
        AppDriver.idle()
        assertEquals("20.00", add.findViewById<EditText>(R.id.etAmount).text.toString())
        add.findViewById<EditText>(R.id.etRemark).setText("Night run")
        add.findViewById<Button>(R.id.btDone).performClick()
        AppDriver.idle()
        assertTrue(add.isFinishing)
        val pricings = items().first { it["jobId"].asInt == 5004 }["pricings"].asJsonArray.map { it.asJsonObject }
        assertTrue(pricings.any { it["typeLabel"].asString == "Night surcharge" && it["amount"].asDouble == 20.0 && it["remark"].asString == "Night run" })
    }
}
