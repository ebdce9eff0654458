/*
 * Chat entry of type DriverText for the driver's own message. Its id and its failed, retried and
 * file-not-found flags stay mutable after creation.
 */
package com.zenlenix.hcs.ui.model.chat

import com.zenlenix.hcs.entity.ChatAttachments
import java.util.Date

class DriverTextItem(
    var id: Long?,
    val message: String?,
    val attachmentUrl: String?,
    var isFailed: Boolean,
    var isRetried: Boolean,
    createdAt: Date,
    var isFileNotFound:Boolean,
    var attachments: List<ChatAttachments>? = null,
) : ServerChatItem(ChatItemType.DriverText, createdAt)
