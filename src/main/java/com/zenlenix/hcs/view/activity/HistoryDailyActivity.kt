/*
 * Reads a date from the extras, titles the screen dd/MM/year and loads that day's pricing history
 * through HistoryInteractor. The result fills HistoryPricingAdapter. That adapter was built with
 * this activity as its TripFormViewHolder.ItemListener, so a tapped trip comes back through
 * onTripAction to open JobDetailsActivity.
 */
package com.zenlenix.hcs.view.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.HistoryPricingAdapter
import app.interactor.HistoryInteractor
import app.util.subscribeIoObserveMain
import app.util.withLoadingAndErrors
import com.zenlenix.hcs.entity.HistoryPricingItemResponse
import com.zenlenix.hcs.release.R
import injection.BaseActivity
import joblist.TripFormViewHolder
import java.util.Calendar
import javax.inject.Inject

/**
 * One day's trip forms with their prices (EXT_YEAR, EXT_MONTH counted from 1, EXT_DAY; today by
 * default); a trip opens its job in history mode.
 */
class HistoryDailyActivity : BaseActivity(), TripFormViewHolder.ItemListener {

    @Inject
    lateinit var historyInteract: HistoryInteractor

    /**
     * The adapter is built when the activity object is created, with this activity as its
     * listener; onCreate only attaches it to the list.
     */
    private val historyAdapter = HistoryPricingAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_daily)
        findViewById<RecyclerView>(R.id.rvDailyHistory).apply {
            layoutManager = LinearLayoutManager(this@HistoryDailyActivity)
            adapter = historyAdapter
        }

        val today = Calendar.getInstance()
        // Each missing extra falls back on its own, so a caller that passes only a day gets that
        // day in the current month and year.
        val year = intent.getIntExtra(EXT_YEAR, today.get(Calendar.YEAR))
        // Calendar counts months from 0, so one is added to match the 1-based extra; for example,
        // the fourth month is 3 in Calendar and 4 here.
        val month = intent.getIntExtra(EXT_MONTH, today.get(Calendar.MONTH) + 1)
        val day = intent.getIntExtra(EXT_DAY, today.get(Calendar.DAY_OF_MONTH))
        // For example, day 5 and month 3 give "05/03/" followed by the year, because %02d pads day
        // and month to two digits.
        setToolbarTitle(String.format("%02d/%02d/%d", day, month, year))

        // Results are handled in doOnSuccess and errors by withLoadingAndErrors; the empty
        // subscribe callbacks keep RxJava from rethrowing an error as unhandled.
        historyInteract.loadDateDetails(year, month, day)
            .subscribeIoObserveMain()
            .withLoadingAndErrors(this)
            .doOnSuccess { showDay(it) }
            .subscribe({}, {})
    }

    private fun showDay(history: HistoryPricingItemResponse) {
        // The whole list is redrawn after the adapter's data is replaced.
        historyAdapter.setTripFormPriceHistory(history)
        historyAdapter.notifyDataSetChanged()
        // The empty text depends only on tripForms, so a day with no forms shows it.
        findViewById<TextView>(R.id.tvNoDailyHistory).visibility =
            if (history.tripForms.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onTripAction(jobId: Int, isEdit: Boolean) {
        // true opens the job in history mode, and isEdit is passed through from the trip row.
        startActivity(JobDetailsActivity.getIntent(this, jobId, true, isEdit))
    }

    companion object {
        const val EXT_YEAR = "EXT_YEAR"
        const val EXT_MONTH = "EXT_MONTH"
        const val EXT_DAY = "EXT_DAY"
    }
}
