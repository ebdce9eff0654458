/*
 * Groups several AddChargeBody entries under one job id.
 */
package com.zenlenix.hcs.entity.request

class AddChargeListBody(val jobId: Int, val additionalCharges: List<AddChargeBody>)
