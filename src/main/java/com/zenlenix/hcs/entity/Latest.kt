/*
 * An immutable pair of two string items, compared by value.
 */
package com.zenlenix.hcs.entity

data class Latest(val item1 : String, val item2 : String)
