/*
 * Holds query metadata for one page of results: the query and its type, counts, offset, fuzzy
 * level and time.
 */
package com.zenlenix.hcs.entity

data class Summary(
    val fuzzyLevel: Int,
    val numResults: Int,
    val offset: Int,
    val query: String,
    val queryTime: Int,
    val queryType: String,
    val totalResults: Int
)
