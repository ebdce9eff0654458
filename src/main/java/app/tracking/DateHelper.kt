/*
 * Formats dates for display. When the default locale's language is zh it builds Chinese forms by
 * hand; otherwise it uses patterns with that locale's month names. It also builds a
 * Monday-to-Sunday month grid around selectedDate, which callers must set before calling
 * getCalendarDays.
 */
package app.tracking

import com.zenlenix.hcs.entity.HistoryDateModel
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.Locale

object DateHelper {
    /**
     * Must be non-null when getCalendarDays runs, or its !! calls throw.
     */
    var selectedDate: LocalDate? = null
    var enabled:Boolean =false

    fun formatYear(year: Int): String {
        return if (Locale.getDefault().language == "zh")
            "${year}年"
        else
            "$year"
    }

    fun formatDate(date:LocalDate):String{
        // Any zh region takes this branch, for example both zh_CN and zh_TW.
        val formattedDate = if (Locale.getDefault().language == "zh")
            date.format(DateTimeFormatter.ofPattern("yyyy年M月d日", Locale.TRADITIONAL_CHINESE))
        else
            date.format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.getDefault()))

        return formattedDate
    }

    fun formatMonthYear(date: LocalDate): String {
        return if (Locale.getDefault().language == "zh")
            "${date.year}年${date.monthValue}月"
        else
            date.format(DateTimeFormatter.ofPattern("MMM yyyy", Locale.getDefault()))
    }

    fun formatDayMonth(date: LocalDate): String {
        return if (Locale.getDefault().language == "zh")
            "${date.monthValue}月${date.dayOfMonth}日"
        else
            date.format(DateTimeFormatter.ofPattern("d MMM", Locale.getDefault()))
    }

    fun getCalendarDays(): List<HistoryDateModel> {
        val firstDay = selectedDate!!.withDayOfMonth(1)
        // Extends back to the Monday on or before the 1st; for example, a month starting on a
        // Wednesday gains two days from the previous month.
        val startDate = firstDay.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        val lastDay = selectedDate!!.withDayOfMonth(selectedDate!!.lengthOfMonth())
        // Extends forward to the Sunday on or after the last day, so the grid always holds whole
        // weeks, between 28 and 42 days.
        val endDate = lastDay.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY))
        val days = mutableListOf<HistoryDateModel>()

        var date = startDate
        // The plusDays(1) bound makes endDate itself part of the grid.
        while (date.isBefore(endDate.plusDays(1))) {
           days.add(HistoryDateModel(false, date))
            date = date.plusDays(1)
        }

        return days
    }
}
