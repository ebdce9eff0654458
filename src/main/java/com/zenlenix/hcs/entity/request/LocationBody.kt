package com.zenlenix.hcs.entity.request

/**
 * The capitalized property names become the serialized keys as written.
 */
class LocationBody(
    val Longitude: Double?,
    val Latitude: Double?,
    val direction: Double?
)
