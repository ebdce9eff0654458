/*
 * Pairs a job's container ids with a container number, company id and device details.
 */
package com.zenlenix.hcs.entity.request

/**
 * companyId is a String here but an Int in CompanyRequestBody.
 */
class ContainerNumberBody(
    val jobId: Int,
    val containerId: Int,
    val containerNumber: String,
    val companyId: String,
    val mobileOSVersion:String,
    val mobileType:String,
    val appVersion:String
)
