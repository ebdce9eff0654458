/*
 * Wraps a success flag, a message and the list of monthly history entries.
 */
package com.zenlenix.hcs.entity

class MonthlyHistoryResponse(
        var success: Boolean? = false,
        var message: String, var tripForms: MutableList<MonthlyHistory>
)
