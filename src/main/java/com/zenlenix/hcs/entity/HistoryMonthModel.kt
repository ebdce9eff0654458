/*
 * Pairs an amount with an active flag. Both can be reassigned.
 */
package com.zenlenix.hcs.entity

data class HistoryMonthModel(
        var isActive : Boolean,
        var amount : Double
)
