/*
 * toString gives the label, which the charge type spinner's ArrayAdapter shows.
 */
package com.zenlenix.hcs.ui.model

/**
 * A charge type as the add-charge screen lists it.
 */
class ChargeType(val id: Int, val label: String) {
    override fun toString() = label
}
