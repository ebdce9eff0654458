/*
 * Stand-in for SpinnerDatePicker (com.tsongkha.spinnerdatepicker), published only on JitPack, so it
 * can't be had here. A small working replacement with the members the app calls: a dialog around
 * Android's own DatePicker in spinner mode, whose day or month spinner can be hidden, with the
 * chosen date in the title and the callback on OK.
 */
package com.tsongkha.spinnerdatepicker

import android.content.Context
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar

class SpinnerDatePickerDialogBuilder {
    private var context: Context? = null
    private var callback: DatePickerDialog.OnDateSetListener? = null
    private var theme = 0
    private var showTitle = true
    private var showDaySpinner = true
    private var showMonthSpinner = true
    private var titleFormat: DateFormat? = null
    private val defaultDate = Calendar.getInstance()
    private var minDate: Calendar? = null
    private var maxDate: Calendar? = null

    fun context(context: Context?) = apply { this.context = context }

    fun callback(callback: DatePickerDialog.OnDateSetListener) = apply { this.callback = callback }

    fun spinnerTheme(theme: Int) = apply { this.theme = theme }

    fun showTitle(showTitle: Boolean) = apply { this.showTitle = showTitle }

    fun showDaySpinner(showDaySpinner: Boolean) = apply { this.showDaySpinner = showDaySpinner }

    fun showMonthSpinner(showMonthSpinner: Boolean) = apply { this.showMonthSpinner = showMonthSpinner }

    /** The format of the chosen date in the title; the default is the locale's long date. */
    fun titleFormat(format: SimpleDateFormat) = apply { titleFormat = format }

    fun defaultDate(year: Int, monthOfYear: Int, dayOfMonth: Int) = apply { defaultDate.set(year, monthOfYear, dayOfMonth) }

    fun minDate(year: Int, monthOfYear: Int, dayOfMonth: Int) = apply { minDate = calendar(year, monthOfYear, dayOfMonth) }

    fun maxDate(year: Int, monthOfYear: Int, dayOfMonth: Int) = apply { maxDate = calendar(year, monthOfYear, dayOfMonth) }

    fun build(): DatePickerDialog {
        val context = requireNotNull(context) { "Context must not be null" }
        return DatePickerDialog(
            context, theme, callback, defaultDate, minDate, maxDate, showTitle, showDaySpinner, showMonthSpinner,
            titleFormat ?: DateFormat.getDateInstance(DateFormat.LONG)
        )
    }

    private fun calendar(year: Int, monthOfYear: Int, dayOfMonth: Int) =
        Calendar.getInstance().apply { set(year, monthOfYear, dayOfMonth) }
}
