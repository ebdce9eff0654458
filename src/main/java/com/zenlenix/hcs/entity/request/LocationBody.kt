package com.zenlenix.hcs.entity.request

import com.google.gson.annotations.SerializedName

/**
 * The capitalized names are the serialized keys.
 */
class LocationBody(
    @SerializedName("Longitude") val longitude: Double?,
    @SerializedName("Latitude") val latitude: Double?,
    val direction: Double?
)
