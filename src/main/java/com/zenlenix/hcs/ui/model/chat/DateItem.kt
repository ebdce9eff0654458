/*
 * Chat entry of type DateGroup that carries a single Date value.
 */
package com.zenlenix.hcs.ui.model.chat

import java.util.Date

class DateItem(val value: Date) : ChatItem(ChatItemType.DateGroup)
