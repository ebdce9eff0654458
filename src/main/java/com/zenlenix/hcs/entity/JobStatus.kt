/*
 * Maps the integer job status codes 0 through 5, in order, to named job states.
 */
package com.zenlenix.hcs.entity

/**
 * Enum class for handling Job statuses
 * @param entityId
 */
enum class JobStatus(val entityId: Int) {
    Pending(0), Sent(1), Acknowledged(2), OnGoing(3), Ended(4), Cancel(5);

    companion object {
        /**
         * Compares the argument with each constant's entityId, so fromEntityId(3) returns OnGoing;
         * null or any value outside 0..5 throws a plain Exception instead of giving a default, so
         * callers must catch it.
         */
        fun fromEntityId(entityId: Int?): JobStatus {
            return when (entityId) {
                Pending.entityId -> {
                    Pending
                }
                Sent.entityId -> {
                    Sent
                }
                Acknowledged.entityId -> {
                    Acknowledged
                }
                OnGoing.entityId -> {
                    OnGoing
                }
                Ended.entityId -> {
                    Ended
                }
                Cancel.entityId -> {
                    Cancel
                }
                else -> throw Exception("[JobStatus] Wrong entity id")
            }
        }
    }
}
