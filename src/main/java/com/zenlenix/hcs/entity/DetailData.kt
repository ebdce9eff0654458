/*
 * Holds a job id, an optional trip id, containers and a numeric status.
 */
package com.zenlenix.hcs.entity

data class DetailData(
    val jobId: Int,
    val psaTripId: Int?,
    val containers: List<ContainerDetail>,
    val jobStatus: Int
)
