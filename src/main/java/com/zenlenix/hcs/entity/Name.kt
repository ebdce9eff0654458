/*
 * A name together with its localized form, compared by value.
 */
package com.zenlenix.hcs.entity

data class Name(val name : String, val nameLocale: String)
