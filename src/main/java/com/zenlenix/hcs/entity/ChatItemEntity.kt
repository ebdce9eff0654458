/*
 * One chat item: sender and receiver both come from the Chatter enum, and attachments is a list
 * alongside the single attachmentUrl.
 */
package com.zenlenix.hcs.entity

import java.util.Date

class ChatItemEntity(
        val sender: Chatter,
        val receiver: Chatter,
        val chatType: Int,
        val message: String?,
        val attachmentUrl: String?,
        val controllerName: String?,
        val isReadByReceiver: Boolean,
        val createdAt: Date,
        val attachments: List<ChatAttachments>
)
