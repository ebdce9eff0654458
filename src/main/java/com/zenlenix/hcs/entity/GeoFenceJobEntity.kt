/*
 * Holds a job id and type, a pick-up flag and a container id list that can be reassigned.
 */
package com.zenlenix.hcs.entity

data class GeoFenceJobEntity(
    val isPickUp: Boolean,
    val jobId: Int,
    val jobType: String,
    var containerIdList: ArrayList<Int>
)
