/*
 * Shows a driver's trip-form history in two modes chosen by a radio group: a day mode with a month
 * calendar, a list of one day's trip forms with their earnings and a pending-submission banner,
 * and a month mode with a three-column grid of monthly earnings for one year and its grand total.
 * The shared state is selectedDate, which is copied into DateHelper.selectedDate on every change
 * and paired with DateHelper.enabled to say whether a day is selected. onCreate obtains the
 * analytics client, onViewCreated sets the date and creates the list adapter, and onResume makes
 * the first load through refreshView. Each load runs through an interactor on an IO thread and
 * updates views on the main thread. Pickers, calendar taps and month tiles change selectedDate and
 * start the matching load again.
 */
package app.joblist

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.DriverProfileEntity
import com.zenlenix.hcs.entity.HistoryDateModel
import com.zenlenix.hcs.entity.HistoryPricingItemResponse
import com.zenlenix.hcs.entity.JobStatus
import com.zenlenix.hcs.entity.TripFormItemEntity
import com.zenlenix.hcs.entity.YearEarningResponse
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.view.activity.AddTripFormItemActivity
import com.zenlenix.hcs.view.activity.HistoryOnBoardingActivity
import com.zenlenix.hcs.view.activity.JobDetailsActivity
import com.zenlenix.hcs.view.activity.TripFormActivity
import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder
import adapters.CalendarAdapter
import adapters.HistoryMonthAdapter
import adapters.HistoryPricingAdapter as HistoryDailyAdapter
import app.format.AmountFormat
import app.tracking.AnalyticsHelper
import app.tracking.DateHelper
import app.util.gone
import app.util.inflateView
import app.util.show
import app.util.subscribeIoObserveMain
import app.util.withLoadingAndErrors
import app.contracts.DriverRepository
import app.contracts.UserManager
import app.interactor.HistoryInteractor
import app.interactor.TripFormInteractor
import joblist.TripFormViewHolder
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.YearMonth
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.mixpanel.android.mpmetrics.MixpanelAPI

/**
 * Receives day taps from the calendar grid through onDateClick and row actions from the trip-form
 * list through onTripAction.
 */
class HistoryFragment : ToolbarFragment(), CalendarAdapter.DateClickListener,
    TripFormViewHolder.ItemListener {

    companion object {
        fun newInstance(): HistoryFragment {
            return HistoryFragment()
        }
    }

    /**
     * Injected before the view is created; historyInteract serves month, day and year queries, and
     * tripFormInteract serves the pending count.
     */
    @Inject
    lateinit var historyInteract : HistoryInteractor
    @Inject
    lateinit var tripFormInteract: TripFormInteractor
    @Inject
    lateinit var driverRepository : DriverRepository
    @Inject
    lateinit var userManager : UserManager
    /**
     * Set first in initFonts, so no load may run before onViewCreated; every later assignment is
     * copied to DateHelper.selectedDate so that the calendar and onDateClick see the same day.
     */
    private lateinit var selectedDate : LocalDate
    /**
     * Captured once when the fragment is built and used as the upper bound for pickers and for the
     * future-day check in onDateClick.
     */
    private val today = LocalDate.now()

    /**
     * Swapped between the two radio buttons so the active mode shows in bold.
     */
    private lateinit var regularFont : Typeface
    private lateinit var boldFont : Typeface

    var initialized = false

    /**
     * Days of the month (1 to 31) that have trip forms in the loaded month; rebuilt by
     * loadMonthlyHistory and read by populateCalendar. Several forms on one day add repeats, which
     * contains() ignores.
     */
    private var tripFormDays: ArrayList<Int> = ArrayList()

    private lateinit var historyAdapter: HistoryDailyAdapter

    /**
     * Last count passed to updatePendingCount; it is reported when the pending banner is tapped.
     */
    private var pendingCount = 0

    /**
     * Set when a month tile is tapped, so that the following switch to day mode keeps the chosen
     * month instead of jumping to today; that switch clears it again.
     */
    private var skipDayReset = false

    /**
     * Limits refreshEarnings to one onboarding launch per fragment instance, since every day load
     * calls it.
     */
    private var onboardingShown = false

    private lateinit var mixpanel : MixpanelAPI

    /**
     * Last yearly response whose success flag was true, or null after a failure; populateMonthGrid
     * reads it with non-null assertions once it has checked the list.
     */
    private var yearEarningResponse: YearEarningResponse? = null

    /**
     * Groups thousands and keeps two decimals, so 1234.5 becomes "1,234.50" and 0.0 becomes
     * "0.00".
     */
    private val amountFormat = DecimalFormat("#,###,##0.00")

    /**
     * Reloads whichever mode is checked. Day mode passes false, so the current selectedDate is
     * kept instead of being reset to today.
     */
    private fun refreshView() {
        if (requireView().findViewById<RadioButton>(ViewIds.rbDay).isChecked) {
            loadMonthlyHistory(false)
            loadPendingCount()
        } else {
            loadYearEarnings()
        }
    }

    /**
     * With true (entering day mode or picking a month), the current month selects today and loads
     * its list, while any other month clears the day state. With false, only a day already enabled
     * in DateHelper is reloaded.
     */
    private fun loadMonthlyHistory(countPending: Boolean) {
        historyInteract
            .load(selectedDate.year, selectedDate.monthValue)
            .subscribeIoObserveMain()
            .withLoadingAndErrors(this)
            .doOnSuccess { monthlyHistory ->
                run {
                    // Cleared before refilling so that days from the previously shown month do not
                    // stay marked.
                    tripFormDays.clear()
                    if (monthlyHistory.tripForms.isNotEmpty()) {
                        // Each tripFormDate is read as yyyy-MM-dd, and only its day field is kept,
                        // so a value whose day field is 07 adds 7.
                        @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat(
                            "yyyy-MM-dd",
                            Locale.getDefault()
                        )
                        for (tripForm in monthlyHistory.tripForms) {
                            val tripFormDate = tripForm.tripFormDate
                            // Null or empty dates are skipped rather than parsed.
                            if (tripFormDate.isNullOrEmpty())
                                continue

                            // The formatter and the calendar use the same zone, so the day read
                            // back from the calendar is the day written in the string. With
                            // different zones the instant could land on the neighbouring day.
                            sdf.timeZone = TimeZone.getTimeZone("SGT")
                            val c = Calendar.getInstance()
                            c.timeZone = TimeZone.getTimeZone("SGT")
                            try {
                                val date: Date? = sdf.parse(tripFormDate)
                                if (date != null) {
                                    c.time = date
                                    tripFormDays.add(c[Calendar.DAY_OF_MONTH])
                                }
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // The calendar is redrawn from the new day set before any day list is
                    // requested.
                    populateCalendar()

                    if (countPending) {
                        // Only the current month picks a day automatically, and that day is
                        // today's, so today's trips show at once.
                        if (selectedDate.monthValue == today.monthValue &&
                            selectedDate.year == today.year
                        ) {
                            DateHelper.enabled = true
                            // Safe to build, because the month and year equal today's, so today's
                            // day of month exists in it.
                            selectedDate = LocalDate.of(selectedDate.year, selectedDate.month, today.dayOfMonth)
                            DateHelper.selectedDate = selectedDate
                            showSelectedDateEarnings()
                            loadDailyHistory(false)
                        } else {
                            // For a past month no day is selected: the label asks for a date, and
                            // the no-records text and the list are hidden.
                            DateHelper.enabled = false
                            resetEarnings()
                            hideNoRecords()
                            clearHistoryList()
                        }

                    }
                    else if (DateHelper.enabled) {
                        showSelectedDateEarnings()
                        loadDailyHistory(false)
                    }
                }
            }
            .doOnError {
                // The calendar grid is hidden on failure rather than left showing the previous
                // month's marks.
                requireView().findViewById<RecyclerView>(ViewIds.calendarRecyclerView).gone()
            }
            .subscribe()
    }

    /**
     * Success with the success flag set updates the banner, and success without the flag changes
     * nothing. An error sets the count to 0, which hides the banner.
     */
    private fun loadPendingCount() {
        tripFormInteract
            .getPendingCount(selectedDate.monthValue, selectedDate.year)
            .subscribeIoObserveMain()
            .doOnSuccess { count ->
                if (count.success) {
                    val pending = count.pendingSubmissionRecordsCount
                    updatePendingCount(pending)
                }
            }
            .doOnError {
                updatePendingCount(0)
            }
            .subscribe()
    }

    /**
     * Adds every pricing amount of the driver-submitted forms only. For example, submitted forms
     * priced [10.0, 5.5] and [20.0] plus an unsubmitted form priced [100.0] give 35.5.
     */
    private fun sumEarnings(tripForms: List<TripFormItemEntity>): Double{
        var earning = 0.0
        // only trips submitted by the driver count towards the earnings
        val filteredTripItems = tripForms.filter { it.isDriverSubmitted }
        filteredTripItems.forEach{formItem ->
            var prices = 0.0
            formItem.pricings.forEach { price ->
                prices += price.amount
            }
            earning += prices
        }
        return earning
    }

    /**
     * refresh is true only for a user tap on a date, and showNoRecordView then holds whether that
     * date was marked active. The blank-date analytics event is sent only for taps on unmarked
     * dates. An empty result shows "-" and hides the list, and a non-empty result shows the summed
     * amount and the rows.
     */
    private fun loadDailyHistory(refresh: Boolean, showNoRecordView: Boolean = false){
        historyInteract
            .loadDateDetails(selectedDate.year, selectedDate.monthValue, selectedDate.dayOfMonth)
            .subscribeIoObserveMain()
            .doOnSuccess { historyPricings ->
                run {
                    // The earnings placeholder and the no-records text change only in day mode,
                    // because month mode shares the same earnings area for the yearly total.
                    if (historyPricings.tripForms.isEmpty()) {
                        if (requireView().findViewById<RadioButton>(ViewIds.rbDay).isChecked) {
                            setEarningsDisplay()
                            requireView().findViewById<TextView>(ViewIds.tvNoRecords).show()
                        }
                        clearHistoryList()
                        if(refresh && !showNoRecordView)
                            trackBlankDate(0)
                    } else {
                        if (requireView().findViewById<RadioButton>(ViewIds.rbDay).isChecked)
                            // Formatted with AmountFormat's pattern, unlike the yearly total,
                            // which uses amountFormat.
                            setEarningsAmount(AmountFormat.getPattern().format(sumEarnings(historyPricings.tripForms)))
                        historyAdapter.setTripFormPriceHistory(historyPricings)
                        setupDailyList()
                        if(refresh && !showNoRecordView)
                            // The pending tally from these rows is only reported to analytics; the
                            // banner comes from loadPendingCount.
                            countPendingSubmissions(historyPricings)
                    }

                    // Runs on both the empty and non-empty paths. It opens onboarding once per
                    // screen when the company is paired.
                    requireView().findViewById<RelativeLayout>(ViewIds.rlEarningInfo).show()
                    refreshEarnings()
                }
            }
            .doOnError {
                // A failure is treated like an empty day: placeholder, no-records text in day
                // mode, cleared list and the blank-date event.
                if (requireView().findViewById<RadioButton>(ViewIds.rbDay).isChecked)
                    setEarningsDisplay()
                if (requireView().findViewById<RadioButton>(ViewIds.rbDay).isChecked)
                    requireView().findViewById<TextView>(ViewIds.tvNoRecords).show()
                clearHistoryList()
                if(refresh && !showNoRecordView)
                    trackBlankDate(0)
            }
            .subscribe()
    }

    /**
     * Shows the grid placeholder and "-" before the request, so stale figures never stay on screen
     * while loading. Only success == true is accepted, so a null or false flag is handled like an
     * error, and either case clears yearEarningResponse and hides the grid.
     */
    private fun loadYearEarnings() {
        requireView().findViewById<View>(ViewIds.preViewMonth).show()
        setEarningsDisplay()
        if (requireView().findViewById<RadioButton>(ViewIds.rbMonth).isChecked) {
            setSelectedDateLabel(getString(R.string.earnings_for_selected_date, DateHelper.formatYear(selectedDate.year)))
        }

        historyInteract
            .loadYearlyEarning(selectedDate.year)
            .subscribeIoObserveMain()
            .withLoadingAndErrors(this)
            .doOnSuccess { historyPricings ->
                run {
                    if (historyPricings.success == true) {
                        yearEarningResponse = historyPricings
                        populateMonthGrid()
                    } else {
                        yearEarningResponse = null
                        hideEarnings()
                        hideMonthGrid()
                    }
                }
            }
            .doOnError {
                yearEarningResponse = null
                hideEarnings()
                hideMonthGrid()
            }
            .subscribe()
    }

    /**
     * Empties the adapter as well as hiding the list, so a later show cannot reveal the previous
     * day's rows.
     */
    private fun clearHistoryList() {
        historyAdapter.resetTripForms()
        requireView().findViewById<RecyclerView>(ViewIds.rvHistoryJobList).gone()
    }

    /**
     * Opens onboarding only while userManager reports a first landing and this instance has not
     * opened it yet. The local flag is never reset, so later loads on the same instance skip it.
     */
    private fun refreshEarnings() {
        if (userManager.isFirstHistoryLanding() && !onboardingShown) {
            onboardingShown = true
            openOnboarding()
        }
    }

    /**
     * Cancelled jobs count as pending only when paid and not submitted by the driver, while all
     * other jobs count whenever not submitted. For example, cancelled paid unsubmitted (1),
     * cancelled unpaid unsubmitted (0), active unsubmitted (1) and active submitted (0) give 2.
     */
    private fun countPendingSubmissions(historyPricings : HistoryPricingItemResponse) {
        var count = 0
        historyPricings.tripForms.forEach{
            if ((it.jobStatus == JobStatus.Cancel.entityId)) {
                if (it.isPaid && !it.isDriverSubmitted)
                    count++
            } else if (!it.isDriverSubmitted)
                count++
        }
        trackBlankDate(count)
    }

    /**
     * A zero count always hides the banner. A non-zero count shows it only in day mode, so a count
     * that arrives after switching to month mode keeps the banner hidden.
     */
    private fun updatePendingCount(count: Int) {
        pendingCount = count
        requireView().findViewById<TextView>(ViewIds.tvPendingCount).text = count.toString()
        if (count == 0)
            requireView().findViewById<RelativeLayout>(ViewIds.rlTripFormToSubmit).gone()
        else {
            if (requireView().findViewById<RadioButton>(ViewIds.rbDay).isChecked)
                requireView().findViewById<RelativeLayout>(ViewIds.rlTripFormToSubmit).show()
        }

    }

    private fun openOnboarding() {
        val intent = Intent(requireContext(),HistoryOnBoardingActivity::class.java)
        startActivity(intent)
    }

    /**
     * Puts the "select a date" prompt in the label and hides the trips-for-date text while keeping
     * the earnings area visible.
     */
    private fun resetEarnings() {
        setSelectedDateLabel(getString(R.string.select_date_to_see_earnings))
        requireView().findViewById<TextView>(ViewIds.tvDateOfTrips).gone()
        requireView().findViewById<RelativeLayout>(ViewIds.rlEarningInfo).show()
    }

    /**
     * Shows "-" in grey without the currency sign. With true, the label is also reset to the
     * prompt, which is used when entering day mode or picking a new month.
     */
    private fun setEarningsDisplay(noPendingTrip: Boolean = false) {
        requireView().findViewById<RelativeLayout>(ViewIds.rlEarningInfo).show()
        if (noPendingTrip) {
            setSelectedDateLabel(getString(R.string.select_date_to_see_earnings))
        }
        requireView().findViewById<TextView>(ViewIds.tvDollarSign).gone()
        requireView().findViewById<TextView>(ViewIds.tvAmount).text = "-"
        requireView().findViewById<TextView>(ViewIds.tvAmount).setTextColor(ContextCompat.getColor(requireContext(), R.color.grey_94))
    }

    /**
     * Counterpart of setEarningsDisplay: it shows the currency sign and prints the already
     * formatted amount in black.
     */
    private fun setEarningsAmount(amount: String) {
        requireView().findViewById<TextView>(ViewIds.tvDollarSign).show()
        requireView().findViewById<TextView>(ViewIds.tvAmount).text = amount
        requireView().findViewById<TextView>(ViewIds.tvAmount).setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
    }

    private fun setSelectedDateLabel(date: String) {
        // Debug log of every label change.
        Log.d("NewHistory_", "setSelectedEarningDate: $date")
        requireView().findViewById<TextView>(ViewIds.tvEarningDate).text = date
    }

    // mark the days that have trip forms
    @SuppressLint("SetTextI18n")
    private fun populateCalendar() {
        // Copies each cell from DateHelper.getCalendarDays with isActive set when its day of month
        // is in tripFormDays. A new adapter is built each time, so a new selected day or new marks
        // show after a redraw.
        val datesList = ArrayList<HistoryDateModel>()
        DateHelper.getCalendarDays().forEach{
            run {
                val newItem = tripFormDays.contains(it.localDate.dayOfMonth)
                datesList.add(it.copy(isActive = newItem))
            }
        }
        // The loading placeholder gives way to the grid, laid out in seven columns, one per
        // weekday.
        requireView().findViewById<View>(ViewIds.preViewCalendar).gone()
        val adapter = CalendarAdapter(requireContext(),datesList, this)
        val manager = GridLayoutManager(requireContext(), 7)
        requireView().findViewById<RecyclerView>(ViewIds.calendarRecyclerView).show()
        requireView().findViewById<RecyclerView>(ViewIds.calendarRecyclerView).layoutManager = manager
        requireView().findViewById<RecyclerView>(ViewIds.calendarRecyclerView).adapter = adapter
    }

    @SuppressLint("SetTextI18n")
    private fun populateMonthGrid() {
        // A missing or empty monthly list clears the label and hides the grid, and nothing below
        // runs.
        if (yearEarningResponse?.data?.monthlyEarnings.isNullOrEmpty()) {
            hideEarnings()
            hideMonthGrid()
            return
        }

        // In the current year, the entry at today's month ordinal is flagged as current, so the
        // list is indexed from January at 0. For example, March flags index 2.
        if (selectedDate.year == today.year) {
            if (yearEarningResponse?.data?.monthlyEarnings.isNullOrEmpty().not()) {
                yearEarningResponse!!.data!!.monthlyEarnings!![today.month.ordinal].isCurrentMonth = true
            }
        }

        // The yearly total is written only in month mode. A total of 0.0 with no pending month
        // shows "-", a total of 0.0 with a pending month shows "0.00", and any other total is
        // formatted as usual.
        if (requireView().findViewById<RadioButton>(ViewIds.rbMonth).isChecked) {
            val hasPending = yearEarningResponse!!.data!!.monthlyEarnings!!.any { it.hasPendingSubmission }
            if (yearEarningResponse!!.data!!.grandTotalEarningAmount == 0.0) {
                if (!hasPending) {
                    setEarningsDisplay()
                } else {
                    setEarningsAmount(
                        amountFormat.format(
                            yearEarningResponse!!.data!!.grandTotalEarningAmount
                        )
                    )
                }
            } else {
                setEarningsAmount(amountFormat.format(
                    yearEarningResponse!!.data!!.grandTotalEarningAmount))
            }
        }

        val adapter = HistoryMonthAdapter(
            context = requireContext(),
            monthList = yearEarningResponse?.data?.monthlyEarnings!!,
            onItemListener = object : HistoryMonthAdapter.MonthViewHolder.OnMonthSelectedListener {
                // Tapping a tile records whether that month had pending forms, then moves
                // selectedDate into that month and switches to day mode. The switch fires the
                // radio listener, which loads the month's calendar.
                override fun onMonthSelected(selectedMonth: YearEarningResponse.Data.MonthlyEarning) {
                    AnalyticsHelper.trackEventWithProps(mixpanel, "history_view_month_to_day",
                        JSONObject().apply {
                            val hasPending = if (selectedMonth.hasPendingSubmission) "Yes" else "No"
                            put("Pending trip form", hasPending)
                        })
                    skipDayReset = true
                    // keep the day within the length of the chosen month
                    val day = minOf(selectedDate.dayOfMonth,
                        YearMonth.of(selectedDate.year, selectedMonth.month).lengthOfMonth())
                    // Clamped day example: day 31 with a 30-day month chosen gives day 30, and
                    // with February in a common year gives 28.
                    selectedDate = LocalDate.of(selectedDate.year, selectedMonth.month, day)
                    GlobalScope.launch(Dispatchers.Main) {
                        // The check is delayed by 150 ms on the main thread before day mode is
                        // selected.
                        delay(150L)
                        requireView().findViewById<RadioButton>(ViewIds.rbDay).isChecked = true
                    }
                }
            })
        val manager = GridLayoutManager(requireContext(), 3)
        // The grid is made visible only in month mode. In day mode the adapter is still attached
        // but the grid stays hidden, so a late yearly response does not cover the calendar.
        if (requireView().findViewById<RadioButton>(ViewIds.rbMonth).isChecked) {
            requireView().findViewById<View>(ViewIds.preViewMonth).gone()
            requireView().findViewById<RecyclerView>(ViewIds.monthRecyclerView).show()
        } else {
            hideMonthGrid()
        }

        requireView().findViewById<RecyclerView>(ViewIds.monthRecyclerView).layoutManager = manager
        requireView().findViewById<RecyclerView>(ViewIds.monthRecyclerView).adapter = adapter
    }

    /**
     * Only the label is set to "-", and only in month mode; the amount text is left as it is.
     */
    private fun hideEarnings() {
        if (requireView().findViewById<RadioButton>(ViewIds.rbMonth).isChecked) {
            setSelectedDateLabel("-")
        }
    }

    /**
     * Shows the placeholder in place of the month grid.
     */
    private fun hideMonthGrid() {
        requireView().findViewById<View>(ViewIds.preViewMonth).show()
        requireView().findViewById<RecyclerView>(ViewIds.monthRecyclerView).gone()
    }

    private fun hideNoRecords() {
        requireView().findViewById<TextView>(ViewIds.tvDateOfTrips).gone()
        requireView().findViewById<TextView>(ViewIds.tvNoRecords).gone()
    }

    /**
     * Besides loading the two fonts from assets, resets selectedDate to now and enables DateHelper
     * so day mode starts on today. It also sends the screen-view event, which needs the analytics
     * client from onCreate.
     */
    private fun initFonts() {
        regularFont = Typeface.createFromAsset(requireContext().assets, "fonts/common_font_regular.otf")
        boldFont = Typeface.createFromAsset(requireContext().assets, "fonts/common_font_bold.otf")
        selectedDate = LocalDate.now()
        DateHelper.selectedDate = selectedDate
        DateHelper.enabled = true

        AnalyticsHelper.trackEvent(mixpanel, "history_view")
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupAdapter() {
        setTitle(R.string.action_history)
        requireView().findViewById<TextView>(ViewIds.tvHeaderTitle).text = DateHelper.formatMonthYear(selectedDate)
        historyAdapter = HistoryDailyAdapter(this)
        val driver : DriverProfileEntity? = userManager.getDriverProfile()
        val prime = driver?.primeMoverNo
        if (!prime.isNullOrBlank()) {
            historyAdapter.setPrime(true)
            historyAdapter.notifyDataSetChanged()
        }
        else {
            historyAdapter.setPrime(false)
            historyAdapter.notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupDailyList() {
        requireView().findViewById<TextView>(ViewIds.tvNoRecords).gone()
        val manager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.rvHistoryJobList).layoutManager = manager
        requireView().findViewById<RecyclerView>(ViewIds.rvHistoryJobList).adapter = historyAdapter

        historyAdapter.notifyDataSetChanged()

        val adapter: HistoryDailyAdapter =
            requireView().findViewById<RecyclerView>(ViewIds.rvHistoryJobList).adapter as HistoryDailyAdapter
        adapter.notifyDataSetChanged()

        if (requireView().findViewById<RadioButton>(ViewIds.rbDay).isChecked)
            requireView().findViewById<RecyclerView>(ViewIds.rvHistoryJobList).show()
    }

    /**
     * The trip-form screen is opened for the selected month and year, not for a single day.
     */
    private fun openTripForm(context : Context) {
        val intent = TripFormActivity
            .getIntent(selectedDate.monthValue,selectedDate.year,context)
        startActivity(intent)
    }

    private fun openAddTripForm(context : Context) {
        val intent = AddTripFormItemActivity.getIntent(context)
        startActivity(intent)
    }

    /**
     * Ignores taps on days outside the selected month and on future days, while today is accepted.
     * For example, with today as the 10th, the 11th returns early and the 9th proceeds. The
     * calendar is redrawn so the highlight follows, and the cell's isActive is passed on to
     * control the blank-date event.
     */
    override fun onDateClick(dateCount: Int, historyDate: HistoryDateModel?) {
        val tappedDate = historyDate!!.localDate
        if (tappedDate.month != DateHelper.selectedDate?.month)
            return
        if (!tappedDate.isBefore(today))
            if (tappedDate.isEqual(today).not()) return

        selectedDate = tappedDate
        DateHelper.selectedDate = selectedDate
        DateHelper.enabled = true
        showSelectedDateEarnings()
        populateCalendar()

        if (historyDate.isActive) AnalyticsHelper.trackEvent(mixpanel, "history_change_date_green")
        loadDailyHistory(true, historyDate.isActive)
    }

    /**
     * Both texts come from the selected date. The trips line reads DateHelper.selectedDate, so
     * callers set it before calling.
     */
    private fun showSelectedDateEarnings() {
        val headerText = getString(
            R.string.earnings_for_selected_date,
            DateHelper.formatDayMonth(selectedDate))
        setSelectedDateLabel(headerText)
        requireView().findViewById<TextView>(ViewIds.tvDateOfTrips).show()
        requireView().findViewById<TextView>(ViewIds.tvDateOfTrips).text = getString(R.string.trips_for_selected_date,
            DateHelper.selectedDate?.let { DateHelper.formatDate(it) })
        requireView().findViewById<RelativeLayout>(ViewIds.rlEarningInfo).show()
    }

    /**
     * Sends the blank-date event with the given pending count, which is 0 on empty or failed
     * loads.
     */
    private fun trackBlankDate(count: Int) {
        AnalyticsHelper.trackEventWithProps(mixpanel, "history_change_date_blank",
            JSONObject().apply {put("No. of Pending Trip Form", count)})
    }

    /**
     * Opens job details for the tapped row, passing true and the row's blocker flag.
     */
    override fun onTripAction(jobRefId : Int, blocker : Boolean) {
        val intent = JobDetailsActivity.getIntent(requireContext(), jobRefId, true, blocker)
        startActivity(intent)
    }

    /**
     * Day mode opens the month-and-year picker, and month mode opens the year-only picker.
     */
    private fun onCalendarClick(v: View) {
        if (requireView().findViewById<RadioGroup>(ViewIds.rgState).checkedRadioButtonId == R.id.rbDay) {
            showDayPicker()
        } else {
            showYearPicker()
        }
    }

    /**
     * Opens the trip forms for the selected month, then reports the last count shown on the
     * banner.
     */
    private fun onPendingClick(v: View) {
        openTripForm(requireContext())

        AnalyticsHelper.trackEventWithProps(mixpanel, "history_pending_trip_form",
            JSONObject().apply {
                put("No. of Pending Trip Form", pendingCount)
            })
    }

    private fun onInfoClick(v: View) {
        AnalyticsHelper.trackEvent(mixpanel, "history_view_information_icon")
        openOnboarding()
    }

    private fun onAddClick(v: View) {
        openAddTripForm(requireContext())
        AnalyticsHelper.trackEvent(mixpanel, "history_add_item")
    }

    /**
     * Wires the views to their handlers. The radio group listener is the only place where modes
     * switch, and it also runs when a month tile checks rbDay in code.
     */
    private fun setupClickListeners() {

        requireView().findViewById<LinearLayout>(ViewIds.layoutHistoryInfo).setOnClickListener{ v->
            onInfoClick(v)
        }

        requireView().findViewById<Button>(ViewIds.btnAddTripForm).setOnClickListener { v ->
            onAddClick(v)
        }

        requireView().findViewById<LinearLayout>(ViewIds.layoutCalendar).setOnClickListener{v->
            onCalendarClick(v)
        }

        requireView().findViewById<RelativeLayout>(ViewIds.rlTripFormToSubmit).setOnClickListener{v->
            onPendingClick(v)
        }

        requireView().findViewById<RadioGroup>(ViewIds.rgState).setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rbMonth) {
                AnalyticsHelper.trackEvent(mixpanel, "history_view_month")

                // Month mode always restarts at today's year and hides every day-mode view,
                // including the pending banner, before loading the year.
                selectedDate = today
                DateHelper.selectedDate = selectedDate
                requireView().findViewById<RadioButton>(ViewIds.rbMonth).typeface = boldFont
                requireView().findViewById<RadioButton>(ViewIds.rbDay).typeface = regularFont
                requireView().findViewById<LinearLayout>(ViewIds.llCalendarView).gone()
                requireView().findViewById<RelativeLayout>(ViewIds.rlTripFormToSubmit).gone()
                requireView().findViewById<RecyclerView>(ViewIds.rvHistoryJobList).gone()
                hideNoRecords()
                requireView().findViewById<TextView>(ViewIds.tvHeaderTitle).text = DateHelper.formatYear(selectedDate.year)
                loadYearEarnings()
            } else if (checkedId == R.id.rbDay) {
                AnalyticsHelper.trackEvent(mixpanel, "history_view_day")
                // A tile tap keeps its chosen month and clears the flag, while a direct tap on Day
                // goes back to today.
                if (skipDayReset.not()) {
                    selectedDate = today
                } else
                    skipDayReset = false

                DateHelper.selectedDate = selectedDate
                requireView().findViewById<RadioButton>(ViewIds.rbDay).typeface = boldFont
                requireView().findViewById<RadioButton>(ViewIds.rbMonth).typeface = regularFont
                requireView().findViewById<View>(ViewIds.preViewMonth).gone()
                requireView().findViewById<RecyclerView>(ViewIds.monthRecyclerView).gone()
                requireView().findViewById<LinearLayout>(ViewIds.llCalendarView).show()
                // The earnings area is reset to the prompt before loadMonthlyHistory(true) decides
                // whether today gets selected.
                setEarningsDisplay(true)
                requireView().findViewById<TextView>(ViewIds.tvHeaderTitle).text = DateHelper.formatMonthYear(selectedDate)
                loadMonthlyHistory(true)
                loadPendingCount()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates into the given container; with no container, nothing is inflated.
        return container?.inflateView(R.layout.new_fragment_history)
    }

    /**
     * initFonts must precede setupAdapter, because the header text there formats selectedDate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFonts()
        setupAdapter()
        setupClickListeners()
    }

    /**
     * The analytics client is created here, before onViewCreated tracks its first event.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mixpanel = AnalyticsHelper.getMixpanel(requireContext())
        initialized = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sends any queued analytics events before the fragment goes away.
        mixpanel.flush()
    }

    override fun onPause() {
        super.onPause()
        // Flushing on each pause sends events while the screen is left.
        mixpanel.flush()
    }

    /**
     * Data loads happen here rather than at view creation, so returning from trip-form or job
     * screens shows fresh figures.
     */
    override fun onResume() {
        super.onResume()
        refreshView()
    }

    private fun showDayPicker() {
        // The title uses a year-then-month layout for Chinese and an abbreviated month then year
        // otherwise. The picker takes 0-based months, hence the ordinal values, and its range runs
        // from the start of 2018 to today.
        val sdf = when (Locale.getDefault().language) {
            "zh" -> SimpleDateFormat("yyyy年M月", Locale.TRADITIONAL_CHINESE)
            else -> SimpleDateFormat("MMM yyyy", Locale.getDefault())
        }

        val builder = SpinnerDatePickerDialogBuilder()
            .showTitle(true)
            .context(context)
            .callback { view, year, monthOfYear, dayOfMonth ->
                onDayPicked(view, year, monthOfYear, dayOfMonth)
            }
            .showDaySpinner(false)
            .spinnerTheme(R.style.AppTheme)
            .defaultDate(selectedDate.year, selectedDate.month.ordinal, selectedDate.dayOfMonth)
            .titleFormat(sdf)
            .minDate(2018, 0, 1)
            .maxDate(today.year, today.month.ordinal, today.dayOfMonth)

        val dialog = builder.build()
        dialog.setTitle(DateHelper.formatMonthYear(selectedDate))
        dialog.setOnShowListener { di -> setupDayDialog(dialog, di) }
        dialog.show()
    }

    /**
     * The picker's month is 0-based, so 2 becomes March. The earnings area is reset and the chosen
     * month loaded with its pending count, which selects today only if the current month was
     * picked.
     */
    private fun onDayPicked(view: DatePicker?, year: Int, monthOfYear: Int,
                            dayOfMonth: Int) {
        selectedDate = LocalDate.of(year, monthOfYear + 1, dayOfMonth)
        DateHelper.selectedDate = selectedDate
        requireView().findViewById<TextView>(ViewIds.tvHeaderTitle).text = DateHelper.formatMonthYear(selectedDate)
        setEarningsDisplay(true)

        AnalyticsHelper.trackEvent(mixpanel, "history_change_monthyear_dayview")

        loadMonthlyHistory(true)
        loadPendingCount()
    }

    /**
     * The positive button is relabelled and the negative one hidden, leaving a single confirm
     * button.
     */
    private fun setupDayDialog(dialog: DatePickerDialog, di: DialogInterface?) {
        (dialog.getButton(DialogInterface.BUTTON_POSITIVE)).text = getString(R.string.action_done)
        val didBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        didBtn.gone()
    }

    /**
     * Shows only the year spinner, with the same range and default as the day picker.
     */
    private fun showYearPicker() {
        val sdf = when (Locale.getDefault().language) {
            "zh" -> SimpleDateFormat("yyyy年", Locale.TRADITIONAL_CHINESE)
            else -> SimpleDateFormat("yyyy", Locale.getDefault())
        }
        val builder = SpinnerDatePickerDialogBuilder()
            .showTitle(true)
            .context(context)
            .callback { view, year, monthOfYear, dayOfMonth ->
                onYearPicked(view, year, monthOfYear, dayOfMonth)
            }
            .showDaySpinner(false)
            .showMonthSpinner(false)
            .spinnerTheme(R.style.AppTheme)
            .defaultDate(selectedDate.year, selectedDate.month.ordinal, selectedDate.dayOfMonth)
            .titleFormat(sdf)
            .minDate(2018, 0, 1)
            .maxDate(today.year, today.month.ordinal, today.dayOfMonth)

        val dialog = builder.build()
        dialog.setTitle(DateHelper.formatYear(selectedDate.year))
        dialog.setOnShowListener { di -> setupYearDialog(dialog, di) }
        dialog.show()
    }

    /**
     * Only the year of the picked date matters afterwards, because loadYearEarnings reads
     * selectedDate.year.
     */
    private fun onYearPicked(view: DatePicker?, year: Int, monthOfYear: Int,
                             dayOfMonth: Int) {
        requireView().findViewById<TextView>(ViewIds.tvHeaderTitle).text = DateHelper.formatYear(year)
        selectedDate = LocalDate.of(year, monthOfYear + 1, dayOfMonth)
        DateHelper.selectedDate = selectedDate

        AnalyticsHelper.trackEvent(mixpanel, "history_change_year_monthview")

        loadYearEarnings()
    }

    /**
     * Same button setup as the day dialog: a relabelled confirm button and a hidden cancel button.
     */
    private fun setupYearDialog(dialog: DatePickerDialog, di: DialogInterface?) {
        (dialog.getButton(DialogInterface.BUTTON_POSITIVE)).text = getString(R.string.action_done)
        val didBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        didBtn.gone()
    }
}
