/*
 * Base for chat list entries; each one is fixed to a single ChatItemType when it is built.
 */
package com.zenlenix.hcs.ui.model.chat

abstract class ChatItem(val chatItemType: ChatItemType)
