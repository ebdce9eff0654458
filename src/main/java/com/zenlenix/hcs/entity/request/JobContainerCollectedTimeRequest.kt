/*
 * Pairs a job id with a container id; both are required integers.
 */
package com.zenlenix.hcs.entity.request

data class JobContainerCollectedTimeRequest(val jobId:Int,
                                            val containerId:Int)
