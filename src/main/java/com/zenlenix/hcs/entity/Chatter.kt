/*
 * Enum of the three parties that ChatItemEntity uses for both sender and receiver.
 */
package com.zenlenix.hcs.entity

enum class Chatter {
    Driver, Controller, PSA
}
