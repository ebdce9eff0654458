/*
 * Models a version-check reply: a success flag and one Data record describing the available
 * version, its minimum OS and scheduling.
 */
package com.zenlenix.hcs.entity.response

data class CheckVersionResponse(
    val data: Data,
    val success: Boolean
){
    data class Data(
        val driverType: Int,
        val isScheduledImmediate: Boolean,
        val minimumOSRequired: String,
        val scheduledOn: String?,
        val version: String
    )
}
