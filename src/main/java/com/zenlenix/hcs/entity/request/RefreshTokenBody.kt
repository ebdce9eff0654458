/*
 * Holds one refresh token; @Keep stops code shrinking from removing or renaming it.
 */
package com.zenlenix.hcs.entity.request

import androidx.annotation.Keep

@Keep
class RefreshTokenBody(val refreshToken:String)
