package com.zenlenix.hcs.entity

import com.google.gson.annotations.SerializedName

/**
 * The token pair of a login or refresh response, named on the wire as in LoginEntity.
 */
class TokenEntity(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String
)
