/*
 * Wraps exactly one JobEntity under the property job, adding no other state.
 */
package com.zenlenix.hcs.entity

class JobDetailsEntity(val job: JobEntity)
