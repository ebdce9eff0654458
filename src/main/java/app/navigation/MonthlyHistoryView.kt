/*
 * Declares a loading view that renders a list of monthly history entries.
 */
package app.navigation

import com.zenlenix.hcs.entity.MonthlyHistory

interface MonthlyHistoryView : LoadingView {

    fun showMonthlyHistory(history: List<MonthlyHistory>)
}
