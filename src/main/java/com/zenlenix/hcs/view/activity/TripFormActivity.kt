/*
 * Shows the trip forms of one month and year, and batches pricing edits made in job details for
 * upload. The month and year come from the launching intent, and every onResume asks the presenter
 * for that page, which answers through showTrips or refreshTrips. Opening a job starts
 * JobDetailsActivity for a result; any pricing items it returns are queued in pendingUpdates and
 * handed to TripFormUpdateService in one batch when the activity stops.
 */
package com.zenlenix.hcs.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.TripFormAdapter
import app.ui.callback.PageListener
import app.contracts.UserManager
import injection.BaseActivity
import app.navigation.TripFormView
import app.util.gone
import app.util.show
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.request.UpdateTripFormPricingItemBody
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.service.TripFormUpdateService
import com.zenlenix.hcs.ui.model.TripForm
import joblist.TripFormViewHolder2
import java.util.Calendar
import javax.inject.Inject

class TripFormActivity : BaseActivity(), TripFormView, TripFormViewHolder2.TripEventListener {
    @Inject
    lateinit var tripFormPresenter: PageListener

    @Inject
    lateinit var userManager: UserManager

    private lateinit var tripFormAdapter: TripFormAdapter
    /**
     * Pricing items returned from job details, kept until onStop sends them and emptied after each
     * send.
     */
    private val pendingUpdates = ArrayList<UpdateTripFormPricingItemBody>()

    private val calendar: Calendar = Calendar.getInstance()
    private var currentMonth: Int = calendar.get(Calendar.MONTH)
    private var currentYear: Int = calendar.get(Calendar.YEAR)
    /**
     * Calendar.MONTH is zero-based, so adding 1 gives the 1-based month: in March MONTH is 2 and
     * selectedMonth becomes 3. onCreate overwrites both fields from the intent, using these same
     * values as defaults.
     */
    private var selectedMonth: Int = currentMonth + 1
    private var selectedYear: Int = currentYear

    override fun onJobClick(jobId: Int) {
        val i = JobDetailsActivity.createIntent(this, jobId, true, true)
        startActivityForResult(i, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result carrying EXT_ITEM_ARRAY is queued, whatever the request or result code; each
        // element must be an UpdateTripFormPricingItemBody or the cast throws.
        data?.getParcelableArrayExtra("EXT_ITEM_ARRAY")?.forEach { pendingUpdates.add(it as UpdateTripFormPricingItemBody) }
    }

    private fun startUpdateService() {
        // With nothing queued the service is not started at all.
        if (pendingUpdates.isEmpty()) return
        val intent = Intent(this, TripFormUpdateService::class.java)
        // toTypedArray builds a new array, so clearing the list below does not empty what the
        // intent carries.
        intent.putExtra("EXT_ITEM_ARRAY", pendingUpdates.toTypedArray())
        startService(intent)
        pendingUpdates.clear()
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun showTrips(tripForm: List<TripForm>) {
        if (tripForm.isNotEmpty()) {
            findViewById<LinearLayout>(ViewIds.llNoTripForm).gone()
            findViewById<LinearLayout>(ViewIds.llTripFom).show()
            // Sorted newest first by TripFormDateComparator, then the whole list is rebound.
            tripFormAdapter.setTripForms(tripForm.sortedWith(TripFormDateComparator()))
            tripFormAdapter.notifyDataSetChanged()
        } else {
            // An empty result shows the empty-state layout, the same as a direct refreshTrips
            // call.
            refreshTrips()
        }
    }

    override fun refreshTrips() {
        findViewById<LinearLayout>(ViewIds.llTripFom).gone()
        findViewById<LinearLayout>(ViewIds.llNoTripForm).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trip_form)

        findViewById<ImageButton>(ViewIds.btnBack).setOnClickListener {
            navigateBack()
        }

        selectedMonth = intent.getIntExtra("EXT_SELECTED_MONTH", currentMonth + 1)
        selectedYear = intent.getIntExtra("EXT_SELECTED_YEAR", currentYear)

        tripFormAdapter = TripFormAdapter(this)
        findViewById<RecyclerView>(ViewIds.rvTripForm).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvTripForm).adapter = tripFormAdapter
    }

    /**
     * Runs on every return to the screen, including after job details closes, so the list reloads
     * for the selected page.
     */
    override fun onResume() = super.onResume().also {
        tripFormPresenter.onPageChanged(selectedMonth, selectedYear)
    }

    /**
     * Sending here covers both leaving the screen and moving the app to the background.
     */
    override fun onStop() = super.onStop().also {
        startUpdateService()
    }

    companion object {
        fun getIntent(selectedMonth: Int, selectedYear: Int, context: Context) =
            Intent(context,TripFormActivity::class.java)
                .apply {
                    putExtra("EXT_SELECTED_MONTH", selectedMonth)
                    putExtra("EXT_SELECTED_YEAR", selectedYear)
                }
    }
}
