/*
 * No equals override, so two items with the same id are different objects.
 */
package com.zenlenix.hcs.ui.model

/**
 * An id and label of a pregate lookup; toString gives the label so an ArrayAdapter shows it.
 */
class CommonSpinnerItem(val id: Int, val label: String) {
    override fun toString() = label
}
