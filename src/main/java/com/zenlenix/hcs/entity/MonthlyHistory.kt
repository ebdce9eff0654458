/*
 * One trip form entry with a date, currency and amount; currency defaults to blank and amount to
 * 0.0.
 */
package com.zenlenix.hcs.entity

class MonthlyHistory(
        var tripFormDate: String?,
        var currency: String? = "",
        var amount: Double? = 0.0
)
