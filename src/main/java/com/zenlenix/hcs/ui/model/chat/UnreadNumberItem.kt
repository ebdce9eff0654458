/*
 * Chat entry of type UnreadNumber carrying a single count.
 */
package com.zenlenix.hcs.ui.model.chat

class UnreadNumberItem(val number: Int) : ChatItem(ChatItemType.UnreadNumber)
