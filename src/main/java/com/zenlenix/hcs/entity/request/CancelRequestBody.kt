/*
 * Data class naming a job to cancel, with a reason text and a paid flag.
 */
package com.zenlenix.hcs.entity.request

data class CancelRequestBody(val jobId: Int, val reasonCancelled: String, val isPaid: Boolean)
