/*
 * Pairs a date string with a flag named first.
 */
package com.zenlenix.hcs.entity

data class CurrentDate(
    val date: String,
    val first: Boolean
)
