/*
 * Pairs a LocalDate with an active flag. Both can be reassigned.
 */
package com.zenlenix.hcs.entity

import java.time.LocalDate

data class HistoryDateModel(
        var isActive : Boolean,
        var localDate: LocalDate
)
