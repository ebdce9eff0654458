/*
 * Parcelable record of one file attached to a job; @Parcelize builds the parcel code from these
 * constructor properties.
 */
package com.zenlenix.hcs.entity

import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.Parcelize

@Parcelize
class JobDetailAttachmentResponse(
    val attachmentType: Int,
    val createdAt: Date,
    val fileName: String,
    val fileUrl: String,
    val attachmentId: Long,
    val uploadId: String?
) : Parcelable
