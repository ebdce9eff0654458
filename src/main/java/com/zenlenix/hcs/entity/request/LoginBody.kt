/*
 * Login credentials; Gson serializes username under the JSON key phoneNumber.
 */
package com.zenlenix.hcs.entity.request

import com.google.gson.annotations.SerializedName

class LoginBody(
    @SerializedName("phoneNumber")
    val username: String,
    @SerializedName("password")
    val password: String
)
