/*
 * Names one additional charge on a job by two integer ids.
 */
package com.zenlenix.hcs.entity.request

class DeleteChargeBody(val jobId: Int, val additionalChargeId: Int)
