/*
 * Pregate status for a driver job; only Status is mutable, while tripID and primeMoverNumber are
 * nullable.
 */
package com.zenlenix.hcs.entity.request

class PregateRequestBody(
    val tripID: String?,
    var Status: Int?,
    val driverJobId: String,
    val companyId: String,
    val primeMoverNumber: String?,
    val mobileType: String,
    val mobileOSVersion: String,
    val appVersion: String
)
