/*
 * Same shape as ContainerNumberBody, but it carries a seal number instead of a container number.
 */
package com.zenlenix.hcs.entity.request

/**
 * mobileType comes before mobileOSVersion here, the reverse of ContainerNumberBody, so positional
 * calls must follow this order.
 */
class ContainerSealNumberBody(
    val jobId: Int,
    val containerId: Int,
    val sealNumber: String,
    val companyId: String,
    val mobileType:String,
    val mobileOSVersion:String,
    val appVersion:String
)
