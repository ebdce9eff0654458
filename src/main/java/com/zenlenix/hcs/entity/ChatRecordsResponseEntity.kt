/*
 * Wraps a list of ChatItemEntity records in a single object.
 */
package com.zenlenix.hcs.entity

class ChatRecordsResponseEntity(
    val chats: List<ChatItemEntity>
)
