/*
 * Plain class of attachment fields, each nullable so any may be absent; equality is by reference,
 * not by value.
 */
package com.zenlenix.hcs.entity

class ChatAttachments(
    val driverChatId: String?,
    val isDeleted: Boolean?,
    val fileName: String?,
    val fileUrl: String?,
    val attachmentId: Int?
)
