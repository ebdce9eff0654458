/*
 * Data class wrapping a single integer id, so two instances are equal when their ids match.
 */
package com.zenlenix.hcs.entity

data class CategorySet(
    val id: Int
)
