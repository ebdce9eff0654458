/*
 * Carries a job id, its JobStatus and the isGoDetail flag as one mutable result.
 */
package com.zenlenix.hcs.entity

class StartJobResponse(var id: Int, var status: JobStatus, var isGoDetail: Boolean)
