package com.zenlenix.hcs.entity

/**
 * A job status, mobile type or driver type of the constant data lookups.
 */
class JobStatusEntity(val id: Int, val name: String)
