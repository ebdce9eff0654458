/*
 * Binds the monthly history activity as the MonthlyHistoryView its presenter needs.
 */
package app.di2

import app.navigation.MonthlyHistoryView
import com.zenlenix.hcs.view.activity.HistoryMonthlyActivity
import dagger.Module
import dagger.Provides

@Module
object HistoryMonthlyModule {
    @Provides
    @JvmStatic
    fun provideMonthlyHistoryView(activity: HistoryMonthlyActivity): MonthlyHistoryView = activity
}
