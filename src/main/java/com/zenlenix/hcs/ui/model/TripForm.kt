/*
 * Holds one trip form: its id, its date and an optional list of items.
 */
package com.zenlenix.hcs.ui.model

import java.util.Date

data class TripForm(
    val id: Int,
    val tripFormDate: Date,
    val items: List<TripFormItem>?
) {
}
