/*
 * Lets coroutines suspend until a Play services Task finishes. A finished task is resolved
 * straight away. Otherwise a completion listener resumes the coroutine with the result, rethrows
 * the task's exception, or cancels the coroutine when the task was cancelled.
 */
package app.tasks

import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task

suspend fun <T> Task<T>.await(): T {
    return awaitImpl(this, null)
}

/**
 * cancellationToken is accepted here, but the shown body never reads it.
 */
private suspend fun <T> awaitImpl(task: Task<T>, cancellationToken: CancellationToken?): T {
    // Fast path
    if (task.isComplete) {
        val e = task.exception
        return if (e != null) {
            throw e
        } else if (task.isCanceled) {
            throw CancellationException("Task $task was cancelled normally.")
        } else {
            task.result
        }
    }

    // DirectExecutor runs the listener on whatever thread completes the task, so resumption is not
    // posted to the main thread.
    return suspendCancellableCoroutine { cont ->
        task.addOnCompleteListener(
                DirectExecutor
        ) { task ->
            val e = task.exception
            // The exception is checked before isCanceled, so a failed task reports its exception
            // rather than a cancellation.
            if (e == null) {
                if (task.isCanceled) {
                    cont.cancel()
                } else {
                    cont.resume(task.result)
                }
            } else {
                cont.resumeWithException(e)
            }
        }
    }
}
