/*
 * Plain class carrying a success flag and a message string.
 */
package com.zenlenix.hcs.entity

class CommonResponseEntity(
    val success: Boolean,
    val message: String
)
