/*
 * Stand-in for SpinnerDatePicker's picker view (see SpinnerDatePickerDialogBuilder.kt for why):
 * Android's DatePicker in spinner mode, with the day or month spinner hidden when asked.
 */
package com.tsongkha.spinnerdatepicker

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.FrameLayout
import java.util.Calendar

class DatePicker internal constructor(
    context: Context,
    date: Calendar,
    minDate: Calendar?,
    maxDate: Calendar?,
    showDaySpinner: Boolean,
    showMonthSpinner: Boolean,
    onChanged: (Int, Int, Int) -> Unit
) : FrameLayout(context) {

    private val picker = android.widget.DatePicker(context, null, 0, android.R.style.Widget_DatePicker)

    init {
        addView(picker)
        minDate?.let { picker.minDate = it.timeInMillis }
        maxDate?.let { picker.maxDate = it.timeInMillis }
        picker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)) { _, y, m, d ->
            onChanged(y, m, d)
        }
        picker.calendarViewShown = false
        if (!showDaySpinner) hideSpinner("day")
        if (!showMonthSpinner) hideSpinner("month")
    }

    val year get() = picker.year
    val month get() = picker.month
    val dayOfMonth get() = picker.dayOfMonth

    private fun hideSpinner(name: String) {
        val id = Resources.getSystem().getIdentifier(name, "id", "android")
        // If the platform id is 0 or no view is found, this stub leaves the spinner shown, whereas
        // the library always hides its own spinner.
        if (id != 0) picker.findViewById<View>(id)?.visibility = View.GONE
    }
}
