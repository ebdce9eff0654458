/*
 * Pairs an entry position with a free-form type string. Both fields are read-only.
 */
package com.zenlenix.hcs.entity

data class EntryPoint(
        val position: PositionX,
        val type: String
)
