/*
 * Data class wrapping a single message string, so equality compares that text.
 */
package com.zenlenix.hcs.entity.request

data class ChatRequestEntity(val message: String)
