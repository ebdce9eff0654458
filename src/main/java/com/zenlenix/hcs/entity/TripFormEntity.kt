/*
 * Groups a trip form's id and ShortDate with its list of item entities.
 */
package com.zenlenix.hcs.entity

class TripFormEntity(
    val id: Int,
    val tripFormDate: ShortDate,
    val items: List<TripFormItemEntity>
) {
}
