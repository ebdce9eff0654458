/*
 * Describes a named point of interest with its categories, category sets and classifications.
 */
package com.zenlenix.hcs.entity

data class Poi(
    val categories: List<String>,
    val categorySet: List<CategorySet>,
    val classifications: List<Classification>,
    val name: String
)
