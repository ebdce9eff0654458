/*
 * Data class grouping device, app and prime mover details with a status and company id, all as
 * strings.
 */
package com.zenlenix.hcs.entity

data class AdvancePregate(
    val mobileOSVersion: String,
    val mobileType: String,
    val primeMoverNumber: String,
    val status: String,
    val companyId: String,
    val appVersion: String
)
