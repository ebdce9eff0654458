/*
 * Holds one job's id, containers, optional trip id, receipt time and changeable status code.
 */
package com.zenlenix.hcs.entity

import java.util.Date

data class JobListItem(val jobId: Int, val containers: List<Container>, val psaTripId: String?,
                       val jobReceivedDateTime: Date, var jobStatus : Int)
