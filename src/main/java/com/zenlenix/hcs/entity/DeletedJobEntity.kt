/*
 * Carries a job id and a flag for removing the driver's job.
 */
package com.zenlenix.hcs.entity

class DeletedJobEntity(val jobId: Int, val isRemoveDriverJob: Boolean)
