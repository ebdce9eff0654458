package constraints

import androidx.work.ListenableWorker
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.Logger

val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

/**
 * Completes the future with Result.failure() and returns whether set succeeded;
 * false if already completed.
 */
internal fun SettableFuture<ListenableWorker.Result>.isFailed(): Boolean {
    return this.set(ListenableWorker.Result.failure())
}

/**
 * Completes with Result.retry(); returns false when the future was already done.
 */
internal fun SettableFuture<ListenableWorker.Result>.isCancelled(): Boolean {
    return this.set(ListenableWorker.Result.retry())
}
