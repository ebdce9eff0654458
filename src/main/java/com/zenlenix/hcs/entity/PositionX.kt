/*
 * Holds one position as a latitude and longitude pair of doubles.
 */
package com.zenlenix.hcs.entity

data class PositionX(
    val lat: Double,
    val lon: Double
)
