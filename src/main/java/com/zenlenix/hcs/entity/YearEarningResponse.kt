/*
 * Models a yearly earnings reply: a success flag, a grand total and optional per-month entries.
 */
package com.zenlenix.hcs.entity

data class YearEarningResponse(
    var data: Data?,
    var success: Boolean?
) {
    data class Data(
        var grandTotalEarningAmount: Double,
        var monthlyEarnings: List<MonthlyEarning>?
    ) {
        /**
         * Only isCurrentMonth has a default (false) and can be changed after construction.
         */
        data class MonthlyEarning(
            val month : Int,
            val amount : Double?,
            val hasPendingSubmission : Boolean,
            var isCurrentMonth : Boolean = false
        )
    }
}
