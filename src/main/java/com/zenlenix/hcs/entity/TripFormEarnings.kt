/*
 * Pairs an earnings amount as a Double with a count of jobs done.
 */
package com.zenlenix.hcs.entity

data class TripFormEarnings(
    val earnings: Double,
    val jobsDone: Int
)
