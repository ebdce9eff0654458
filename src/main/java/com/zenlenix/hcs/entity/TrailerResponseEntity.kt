/*
 * Holds a success flag and a list of suggested trailer numbers as strings.
 */
package com.zenlenix.hcs.entity

data class TrailerResponseEntity(
    val success: Boolean,
    val suggestedTrailerNumbers: List<String>
)
