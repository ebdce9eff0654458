/*
 * Holds a search's optional result list, empty by default, with a required summary.
 */
package com.zenlenix.hcs.entity

data class EntitySearchResult (
        var results: List<Result>? = emptyList(),
        val summary: Summary
)
