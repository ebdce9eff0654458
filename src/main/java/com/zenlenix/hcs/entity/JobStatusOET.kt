/*
 * Names four job states; OnGoing, Ended and Cancel share JobStatus ids, while Sent uses 0 here.
 */
package com.zenlenix.hcs.entity

enum class JobStatusOET(val entityId: Int) {
    Sent(0), OnGoing(3), Ended(4), Cancel(5);

    companion object {
        @Throws(Exception::class)
        fun fromEntityId(entityId: Int?): JobStatusOET {
            // Only 0, 3, 4 and 5 resolve; 1, 2, null and any other value throw, as the @Throws
            // above declares for Java callers.
            return when (entityId) {
                Sent.entityId -> {
                    Sent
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
