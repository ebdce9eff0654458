/*
 * Enum of three chat kinds, each tied to a fixed integer entityId from 0 to 2.
 */
package com.zenlenix.hcs.entity

enum class ChatType(val entityId: Int) {
    Message(0), Job(1), Global(2)
}
