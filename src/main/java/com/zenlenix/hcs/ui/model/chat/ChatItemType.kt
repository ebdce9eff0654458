/*
 * The kinds of chat list entry; each ChatItem carries exactly one of them.
 */
package com.zenlenix.hcs.ui.model.chat

enum class ChatItemType {
    JobStatus,
    DateGroup,
    OppositeText,
    DriverText,
    UnreadNumber,
    Loading
}
