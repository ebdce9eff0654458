/*
 * Base for chat entries that carry a creation time, which can still be reassigned after
 * construction.
 */
package com.zenlenix.hcs.ui.model.chat

import java.util.Date

abstract class ServerChatItem(itemType: ChatItemType, var createdAt: Date) : ChatItem(itemType)
