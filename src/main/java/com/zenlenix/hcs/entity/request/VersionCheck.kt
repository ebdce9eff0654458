/*
 * Pairs a mobile type number with the app version installed on the device.
 */
package com.zenlenix.hcs.entity.request

data class VersionCheck(
    val mobileType: Int,
    val latestVersionOnDevice: String
)
