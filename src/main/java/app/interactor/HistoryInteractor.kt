/*
 * Declares earnings lookups at three levels: a month, a whole year, and one day given as year,
 * month and day.
 */
package app.interactor

import com.zenlenix.hcs.entity.HistoryPricingItemResponse
import com.zenlenix.hcs.entity.MonthlyHistoryResponse
import com.zenlenix.hcs.entity.YearEarningResponse
import io.reactivex.Single

/**
 * Earnings history by month, year and day; implemented by HistoryRepository.
 */
interface HistoryInteractor {
    /**
     * Year comes before month here.
     */
    fun load(year: Int, month: Int): Single<MonthlyHistoryResponse>
    fun loadYearlyEarning(year: Int): Single<YearEarningResponse>
    fun loadDateDetails(year: Int, month: Int, day: Int): Single<HistoryPricingItemResponse>
}
