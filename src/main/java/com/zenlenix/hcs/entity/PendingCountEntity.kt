/*
 * Holds a success flag and a count of pending submission records, which defaults to zero.
 */
package com.zenlenix.hcs.entity

data class PendingCountEntity(
    val success: Boolean,
    val pendingSubmissionRecordsCount: Int = 0
)
