/*
 * Holds one code string; @Keep shields the class from code shrinking.
 */
package com.zenlenix.hcs.entity

import androidx.annotation.Keep

@Keep
class VerificationCodeEntity(val code: String)
