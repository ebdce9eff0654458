/*
 * Holds a list of JobEntity objects under the property jobs.
 */
package com.zenlenix.hcs.entity

class JobListEntity(val jobs: List<JobEntity>)
