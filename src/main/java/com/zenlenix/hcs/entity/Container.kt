/*
 * Data class describing one container move by ISO code, job type, from and to locations, and
 * movement id.
 */
package com.zenlenix.hcs.entity

data class Container(
    val isoCode: String,
    val jobType: String,
    val locationFrom: String,
    val locationTo: String,
    val movementId: Int
)
