/*
 * Hands the chosen month and year to the injected presenter through onSizeChanged. It renders what
 * arrives in showMonthlyHistory, the MonthlyHistoryView callback, as an empty-state text and a
 * MonthlyHistoryAdapter that carries the summed total. A tapped row's date text is split into
 * numbers and handed to HistoryDailyActivity as three integer extras.
 */
package com.zenlenix.hcs.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.MonthlyHistoryAdapter
import app.navigation.MonthlyHistoryView
import app.ui.callback.SizeListener
import com.zenlenix.hcs.entity.MonthlyHistory
import com.zenlenix.hcs.release.R
import injection.BaseActivity
import java.util.Calendar
import javax.inject.Inject

/**
 * A month's earnings, one row a day with the month's total below; a day opens its trip forms.
 * The month (1 to 12) and year come from the EXT_SELECTED_MONTH and EXT_SELECTED_YEAR extras, as
 * for TripFormActivity, and default to the current month.
 */
class HistoryMonthlyActivity : BaseActivity(), MonthlyHistoryView {

    @Inject
    lateinit var historyMonthlyPresenter: SizeListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_monthly)
        setToolbarTitle(R.string.history_monthly_title)
        // Only the layout manager is set here; the adapter is attached when the history arrives.
        findViewById<RecyclerView>(R.id.rvMonthlyHistory).layoutManager = LinearLayoutManager(this)

        val today = Calendar.getInstance()
        // Calendar months start at 0, so one is added to default to the current month in the 1 to
        // 12 range.
        val month = intent.getIntExtra("EXT_SELECTED_MONTH", today.get(Calendar.MONTH) + 1)
        val year = intent.getIntExtra("EXT_SELECTED_YEAR", today.get(Calendar.YEAR))
        historyMonthlyPresenter.onSizeChanged(month, year)
    }

    override fun showMonthlyHistory(history: List<MonthlyHistory>) {
        findViewById<TextView>(R.id.tvNoMonthlyHistory).visibility =
            if (history.isEmpty()) View.VISIBLE else View.GONE
        // Rows without an amount count as 0.0; for example, amounts 12.5, null and 7.5 total 20.0.
        val total = history.sumOf { it.amount ?: 0.0 }
        // A new adapter replaces the previous one on every call, so the total always matches the
        // rows shown.
        findViewById<RecyclerView>(R.id.rvMonthlyHistory).adapter =
            MonthlyHistoryAdapter(total, history) { openDay(it) }
    }

    /** tripFormDate starts with yyyy-MM-dd; a row without a date opens nothing. */
    private fun openDay(day: MonthlyHistory) {
        // take(10) keeps the "yyyy-MM-dd" part of longer text, and split gives year, month and
        // day. mapNotNull drops any part that is not a number.
        val parts = day.tripFormDate?.take(10)?.split("-")?.mapNotNull { it.toIntOrNull() }
        // This stops on a null date, or when a non-numeric part leaves fewer than three numbers,
        // so HistoryDailyActivity never gets a partial date from here.
        if (parts == null || parts.size != 3) return
        startActivity(
            Intent(this, HistoryDailyActivity::class.java)
                .putExtra(HistoryDailyActivity.EXT_YEAR, parts[0])
                .putExtra(HistoryDailyActivity.EXT_MONTH, parts[1])
                .putExtra(HistoryDailyActivity.EXT_DAY, parts[2])
        )
    }
}
