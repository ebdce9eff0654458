/*
 * Groups several AddChargeBodyRequest entries under one job id.
 */
package com.zenlenix.hcs.entity.request

class AddChargeListBodyRequest(val jobId: Int, val additionalCharges: List<AddChargeBodyRequest>)
