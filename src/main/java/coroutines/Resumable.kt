package coroutines

import pb.g_2

/**
 * Two-step resume: tryResume claims the continuation, completeResume then stores the value.
 */
internal interface Resumable<R> {

    val context: g_2

    fun tryResume(token: Any?, result: Any?): Boolean
    fun completeResume(result: Any?)
}
