/*
 * Response wrapper pairing a job's DetailData with a success flag and message; equality compares
 * all three.
 */
package com.zenlenix.hcs.entity

data class JobDetailResponseOET(
    val data: DetailData,
    val message: String,
    val success: Boolean
)
