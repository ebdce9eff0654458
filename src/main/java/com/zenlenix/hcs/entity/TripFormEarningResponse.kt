/*
 * Wraps a TripFormEarnings payload with a message text and a success flag.
 */
package com.zenlenix.hcs.entity

data class TripFormEarningResponse(
    val message: String,
    val success: Boolean,
    val tripFormEarnings: TripFormEarnings
)
