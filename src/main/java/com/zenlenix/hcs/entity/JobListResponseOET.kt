/*
 * Pairs a list of job items with a message and a success flag.
 */
package com.zenlenix.hcs.entity

data class JobListResponseOET(val data: List<JobListItem>, val message: String, val success: Boolean)
