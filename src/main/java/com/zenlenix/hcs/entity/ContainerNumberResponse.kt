/*
 * Pairs a success flag with a payload of type Data.
 */
package com.zenlenix.hcs.entity

data class ContainerNumberResponse(
    val data: Data,
    val success: Boolean
)
