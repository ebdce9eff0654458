/*
 * Holds six values; only Status can be reassigned, and it may be null.
 */
package com.zenlenix.hcs.entity.request

class PsaRequestBody(val primeMoverNumber: String, var Status: Int?, val mobileType: String, val mobileOSVersion: String, val companyId: String, val appVersion:String)
