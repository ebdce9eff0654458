/*
 * Holds one latitude/longitude pair as doubles, named for a top-left corner.
 */
package com.zenlenix.hcs.entity

data class TopLeftPoint(
    val lat: Double,
    val lon: Double
)
