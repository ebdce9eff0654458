package com.zenlenix.hcs.entity.request

import com.google.gson.annotations.SerializedName

/**
 * Longitude and Latitude are serialized with capitalized keys.
 */
class LocationBody(
    @SerializedName("Longitude") val longitude: Double?,
    @SerializedName("Latitude") val latitude: Double?,
    val direction: Double?
)
