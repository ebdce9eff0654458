package app.joblist

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.start.AppDriver
import app.start.StandIns
import app.tracking.DateHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.view.activity.JobDetailsActivity
import com.zenlenix.hcs.view.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** The drawer's history, its day view with the pending trip forms, and the month view's sums. */
@RunWith(RobolectricTestRunner::class)
class HistoryFragmentTest {
    @get:Rule
    val standIns = StandIns()
    private val backend get() = standIns.backend
    /**
     * Every comparison uses the current date, so the sums depend on the day the test runs.
     */
    private val today = LocalDate.now()

    private fun openHistory(): MainActivity {
        val main = AppDriver.openMain()
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        main.onNavigationItemSelected(RoboMenuItem(R.id.navHistory))
        AppDriver.idle()
        return main
    }

    /** The stand-in's trip form items of a month, as it holds them. */
    private fun items(month: Int): List<JsonObject> =
        JsonParser.parseString(backend.admin("state/tripForms", null)).asJsonArray.map { it.asJsonObject }
            .filter { LocalDate.parse(it["tripFormDate"].asString.take(10)).let { d -> d.year == today.year && d.monthValue == month } }
            .flatMap { f -> f["items"].asJsonArray.map { it.asJsonObject } }

    /**
     * Adds every pricing amount of every item, and an empty list gives 0.0.
     */
    private fun total(items: List<JsonObject>) = items.sumOf { i -> i["pricings"].asJsonArray.sumOf { it.asJsonObject["amount"].asDouble } }

    /** Binds the row at [position] of a list as the screen would show it. */
    private fun row(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        val adapter = list.adapter!!
        // Binding by hand skips layout, so a row outside the visible area can still be checked.
        return adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }
    }

    @Test
    fun todaysTripShowsWithThePendingFormsAndOpensItsJobInHistoryMode() {
        // Ending job 5003 gives today's history a trip.
        backend.admin("job/5003/end", "{}")
        val main = openHistory()
        // There must be at least 28 entries, the day count of the shortest month.
        assertTrue(main.findViewById<RecyclerView>(ViewIds.calendarRecyclerView).adapter!!.itemCount >= 28)
        // This counts the current month's items that the driver has not submitted.
        val pending = items(today.monthValue).count { !it["isDriverSubmitted"].asBoolean }
        assertEquals(pending.toString(), main.findViewById<TextView>(ViewIds.tvPendingCount).text.toString())
        // Only trips the driver has submitted count towards the day's earnings.
        assertEquals("0.00", main.findViewById<TextView>(ViewIds.tvAmount).text.toString())

        val trips = main.findViewById<RecyclerView>(ViewIds.rvHistoryJobList)
        // The ended trip is the only one listed for today.
        assertEquals(1, trips.adapter!!.itemCount)
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        row(trips, 0).itemView.findViewById<View>(ViewIds.constraintViewDetails).performClick()
        val job = shadowOf(main).nextStartedActivity
        assertEquals(JobDetailsActivity::class.java.name, job.component!!.className)
        assertEquals(5003, job.getIntExtra("EXT_JOB_ID", 0))
        // INTENT_FROM must be true for a job opened from history.
        assertTrue(job.getBooleanExtra("INTENT_FROM", false))
    }

    @Test
    fun theMonthViewShowsEachMonthsSumAndTheYearsTotalAndOpensAMonthsDays() {
        val main = openHistory()
        main.findViewById<RadioButton>(ViewIds.rbMonth).performClick()
        AppDriver.idle()
        val months = main.findViewById<RecyclerView>(ViewIds.monthRecyclerView)
        // There is one row per month.
        assertEquals(12, months.adapter!!.itemCount)
        for (month in 1..12) {
            val sum = total(items(month))
            val shown = row(months, month - 1).itemView.findViewById<TextView>(R.id.tvEarning).text.toString()
            // %,.2f groups thousands and keeps two decimals in the default locale, so an English
            // locale shows 1234.5 as 1,234.50.
            assertEquals("month $month", "%,.2f".format(sum), shown)
        }
        // The year's total is the sum of the twelve month totals.
        val year = (1..12).sumOf { total(items(it)) }
        // A year without records shows "-" in place of its total.
        assertEquals(if (year == 0.0) "-" else "%,.2f".format(year), main.findViewById<TextView>(ViewIds.tvAmount).text.toString())

        // A month tapped opens the day view on that month rather than on today's.
        row(months, 0).itemView.performClick()
        // The header is checked against January of this year, built from the year's first day.
        AppDriver.idle()
        assertTrue(main.findViewById<RadioButton>(ViewIds.rbDay).isChecked)
        assertEquals(DateHelper.formatMonthYear(today.withDayOfYear(1)), main.findViewById<TextView>(ViewIds.tvHeaderTitle).text.toString())
    }

    /** Opens the month view's year picker, lets [change] turn its spinners and presses OK. */
    private fun pickYear(main: MainActivity, change: (DatePicker) -> Unit = {}) {
        main.findViewById<View>(ViewIds.layoutCalendar).performClick()
        // The latest dialog shown is taken as the year picker.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The DatePicker sits in the first child of the first child of the dialog's custom area,
        // so a change to that layout breaks this lookup.
        change(((dialog.findViewById<ViewGroup>(android.R.id.custom).getChildAt(0) as ViewGroup).getChildAt(0) as DatePicker))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
    }

    /** The year picker, confirmed again on a past year, keeps the month it holds. */
    @Test
    fun theYearPickerConfirmedAgainKeepsThePickedMonth() {
        val main = openHistory()
        main.findViewById<RadioButton>(ViewIds.rbMonth).performClick()
        AppDriver.idle()
        // updateDate takes a zero-based month, hence monthValue minus 1.
        pickYear(main) { it.updateDate(today.year - 1, today.monthValue - 1, today.dayOfMonth) }
        // After OK, selectedDate holds what the picker stored.
        val picked = DateHelper.selectedDate!!
        assertEquals(today.year - 1, picked.year)
        // Confirming again without turning the spinners must leave the stored date as it was.
        pickYear(main)
        assertEquals(picked, DateHelper.selectedDate)
    }
}
