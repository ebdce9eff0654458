/* Stand-in for SpinnerDatePicker's dialog (see SpinnerDatePickerDialogBuilder.kt for why). */
package com.tsongkha.spinnerdatepicker

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import java.text.DateFormat
import java.util.Calendar

class DatePickerDialog internal constructor(
    context: Context,
    theme: Int,
    private val callback: OnDateSetListener?,
    defaultDate: Calendar,
    minDate: Calendar?,
    maxDate: Calendar?,
    private val showTitle: Boolean,
    showDaySpinner: Boolean,
    showMonthSpinner: Boolean,
    private val titleFormat: DateFormat
) : AlertDialog(context) {

    fun interface OnDateSetListener {
        fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int)
    }

    private val picker = DatePicker(
        if (theme != 0) ContextThemeWrapper(context, theme) else context,
        defaultDate, minDate, maxDate, showDaySpinner, showMonthSpinner
    ) { year, month, day -> updateTitle(year, month, day) }

    init {
        setView(picker)
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ ->
            picker.clearFocus()
            callback?.onDateSet(picker, picker.year, picker.month, picker.dayOfMonth)
        }
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel)) { _, _ -> cancel() }
        updateTitle(picker.year, picker.month, picker.dayOfMonth)
    }

    private fun updateTitle(year: Int, month: Int, dayOfMonth: Int) {
        if (!showTitle) {
            setTitle(" ")
            return
        }
        val date = Calendar.getInstance().apply { set(year, month, dayOfMonth) }
        setTitle(titleFormat.format(date.time))
    }
}
