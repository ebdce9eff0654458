/*
 * Data class pairing a code string with a list of Name entries.
 */
package com.zenlenix.hcs.entity

data class Classification(
    val code: String,
    val names: List<Name>
)
