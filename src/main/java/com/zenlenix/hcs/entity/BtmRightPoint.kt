/*
 * Data class holding one point as latitude and longitude doubles.
 */
package com.zenlenix.hcs.entity

data class BtmRightPoint(
    val lat: Double,
    val lon: Double
)
