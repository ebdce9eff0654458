/*
 * In-position report for a driver job: block, slot, prime mover, string coordinates with
 * northSouth and eastWest parts, plus device and company details.
 */
package com.zenlenix.hcs.entity.request

data class InPositionRequestBody(
     var driverJobId: Int?,
     var blockName: String,
     var slotName: String,
     var primeMoverNumber: String,
     var latitude: String,
     var longitude: String,
     var northSouth: String,
     var eastWest: String,
     val mobileType: String,
     val mobileOSVersion: String,
     val appVersion: String,
     val companyId: String
)
