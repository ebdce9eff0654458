/*
 * Declares Retrofit GET endpoints that fetch driver history for a date range, a single day, a
 * month and yearly monthly totals. Each method sends the date as separate Year, Month and Day
 * query parameters plus q.
 */
package com.zenlenix.hcs.retrofit

import com.zenlenix.hcs.entity.HistoryPricingItemResponse
import com.zenlenix.hcs.entity.MonthlyHistoryResponse
import com.zenlenix.hcs.entity.YearEarningResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface HistoryService {
    /**
     * Here the date parts are Strings and the result is untyped, so the caller controls the exact
     * text, for example "03" versus "3".
     */
    @GET("History/records-for-date-range")
    fun getTheRecordwithDateRange(
        @Query("Year") endingYear: String,
        @Query("Month") endingMonth: String,
        @Query("Day") endingDay: String,
        @Query("q") random: String
    ): Single<Any>

    /**
     * Retrofit turns Int parameters into text with toString, so month 3 is sent as Month=3.
     */
    @GET("History/records-for-date")
    fun getTodayHistoryRecord(
        @Query("Year") year: Int,
        @Query("Month") month: Int,
        @Query("Day") day: Int,
        @Query("q") random: String
    ): Single<HistoryPricingItemResponse>

    @GET("History/records-for-monthly")
    fun getMonthlyRecord(
        @Query("Year") year: Int,
        @Query("Month") month: Int,
        @Query("q") random: String
    ): Single<MonthlyHistoryResponse>

    @GET("History/total-monthly-earnings-per-year")
    fun getYearlyRecord(
        @Query("Year") year: Int,
        @Query("q") random: String
    ): Single<YearEarningResponse>
}
