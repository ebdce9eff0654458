/*
 * Links a trailer number to a job, with company and device details.
 */
package com.zenlenix.hcs.entity.request

class JobTrailerBody(
    val jobId: Int,
    val trailerNumber: String,
    val companyId: String,
    val mobileType: String,
    val mobileOSVersion: String,
    val AppVersion: String
)
