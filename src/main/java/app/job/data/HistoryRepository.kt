/*
 * Loads the driver's earnings history from HistoryService for a month, a year or a single day.
 * Year, month and day are passed through unchanged, together with the driver identifier.
 */
package app.job.data

import app.contracts.UserManager
import com.zenlenix.hcs.entity.HistoryPricingItemResponse
import com.zenlenix.hcs.entity.MonthlyHistoryResponse
import com.zenlenix.hcs.entity.YearEarningResponse
import com.zenlenix.hcs.retrofit.HistoryService
import io.reactivex.Single
import app.interactor.HistoryInteractor
import javax.inject.Inject

class HistoryRepository @Inject constructor(private val historyService: HistoryService) : HistoryInteractor {

    /**
     * Field-injected; it must be set before any load call. The identifier is rebuilt from the
     * current profile on each call.
     */
    @Inject
    lateinit var userManager: UserManager

    override fun load(year: Int, month: Int): Single<MonthlyHistoryResponse> {
        return historyService.getMonthlyRecord(year,month,"Android0.9.8.2.8-release"+userManager.driverProfile?.userName)
    }

    override fun loadYearlyEarning(year: Int): Single<YearEarningResponse> {
        return historyService.getYearlyRecord(year,"Android0.9.8.2.8-release"+userManager.driverProfile?.userName)
    }

    override fun loadDateDetails(year: Int, month: Int, day: Int): Single<HistoryPricingItemResponse> {
        return historyService.getTodayHistoryRecord(year, month, day,"Android0.9.8.2.8-release"+userManager.driverProfile?.userName)
    }
}
