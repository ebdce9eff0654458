/*
 * Chat entry of type OppositeText holding a message's sender, optional text, attachment URL and
 * controller name.
 */
package com.zenlenix.hcs.ui.model.chat

import com.zenlenix.hcs.entity.Chatter
import java.util.Date

class OppositeTextItem(
    val sender: Chatter,
    val message: String?,
    val attachmentUrl: String?,
    val controllerName: String?,
    createdAt: Date
) : ServerChatItem(ChatItemType.OppositeText, createdAt)
