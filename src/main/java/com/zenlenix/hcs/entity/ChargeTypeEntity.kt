package com.zenlenix.hcs.entity

/**
 * A charge, trip-form item or pricing type of the constant data lookups.
 */
class ChargeTypeEntity(val id: Int, val label: String)
