/*
 * Wraps an optional nested attachment record and a success flag; every field here accepts null.
 */
package com.zenlenix.hcs.entity

data class UploadAttachmentResponse(
    var data: Data?,
    var success: Boolean?

) {
    data class Data(
        var attachmentId: Long?,
        var attachmentType: Int?,
        var createdAt: String?,
        var fileName: String?,
        var fileUrl: String?

    )
}
