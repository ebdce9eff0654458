/*
 * Chat entry of type JobStatus holding a status text and its timestamp.
 */
package com.zenlenix.hcs.ui.model.chat

import java.util.Date

class JobStatusItem(val jobStatus: String, createdAt: Date) :
    ServerChatItem(ChatItemType.JobStatus, createdAt)
