/*
 * Turns a stored chat record into a chat list entry. It picks the subclass from the record's chat
 * type id and, for plain messages, from the sender. The map method only ever returns DriverText,
 * OppositeText or JobStatus entries, and never builds DateGroup, UnreadNumber or Loading ones.
 */
package com.zenlenix.hcs.ui.model.mapper

import com.zenlenix.hcs.entity.ChatItemEntity
import com.zenlenix.hcs.entity.ChatType
import com.zenlenix.hcs.entity.Chatter
import com.zenlenix.hcs.ui.model.chat.ChatItem
import com.zenlenix.hcs.ui.model.chat.DriverTextItem
import com.zenlenix.hcs.ui.model.chat.JobStatusItem
import com.zenlenix.hcs.ui.model.chat.OppositeTextItem

class ChatItemMapper : ModelMapper<ChatItemEntity, ChatItem> {
    override fun map(entity: ChatItemEntity): ChatItem {
        // Compares the raw chatType against the entityId of ChatType.Message and ChatType.Global.
        // Any other value, including an unknown id, falls through to the JobStatus branch.
        return when (entity.chatType) {
            ChatType.Message.entityId -> {
                when (entity.sender) {
                    Chatter.Driver -> {
                        // Driver messages get a fixed id of -1 and all three status flags set to
                        // false. Attachments are passed on here, which the OppositeTextItem
                        // branches do not do.
                        DriverTextItem(
                            id = -1,
                            isFailed = false,
                            isRetried = false,
                            message = entity.message,
                            attachmentUrl = entity.attachmentUrl,
                            createdAt = entity.createdAt,
                            isFileNotFound = false,
                            attachments = entity.attachments
                        )
                    }

                    else -> {
                        OppositeTextItem(
                            sender = entity.sender,
                            message = entity.message,
                            attachmentUrl = entity.attachmentUrl,
                            controllerName = entity.controllerName,
                            createdAt = entity.createdAt
                        )
                    }
                }
            }

            // Global records always become OppositeTextItem, even when the sender is
            // Chatter.Driver.
            ChatType.Global.entityId -> {
                OppositeTextItem(
                    sender = entity.sender,
                    message = entity.message,
                    attachmentUrl = entity.attachmentUrl,
                    controllerName = entity.controllerName,
                    createdAt = entity.createdAt
                )
            }

            else -> {
                // A null message becomes an empty status string, so JobStatusItem never receives
                // null text.
                JobStatusItem(entity.message ?: "", entity.createdAt)
            }
        }
    }
}
