/*
 * Login result; Gson maps the access_token and refresh_token JSON keys to camelCase fields, and
 * success defaults to true.
 */
package com.zenlenix.hcs.entity

import com.google.gson.annotations.SerializedName

class LoginEntity(val success : Boolean = true, val message : String?,
                  @SerializedName("access_token") val accessToken: String?,
                  @SerializedName("refresh_token") val refreshToken: String?)
