/*
 * Wraps one required jobId; as a plain class, instances compare by reference.
 */
package com.zenlenix.hcs.entity.request

class JobRequestBody (
    val jobId: Int
)
