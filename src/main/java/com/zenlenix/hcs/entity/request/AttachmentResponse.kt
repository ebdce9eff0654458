/*
 * Data class holding one attachment result: file id, sequence, success flag and message.
 */
package com.zenlenix.hcs.entity.request

data class AttachmentResponse(
    val fileId: String,
    val fileSqeuence: Int,
    val success: Boolean,
    val message: String
)
