package constraints

import androidx.work.ListenableWorker
import androidx.work.impl.utils.futures.SettableFuture
import i1.k_2

val TAG: String = k_2.i("ConstraintTrkngWrkr")

/**
 * Despite the name, this completes the future with Result.a() and returns whether set succeeded;
 * false if already completed.
 */
internal fun SettableFuture<ListenableWorker.Result>.isFailed(): Boolean {
    return this.set(ListenableWorker.Result.a())
}

/**
 * Completes with Result.c(); returns false when the future was already done.
 */
internal fun SettableFuture<ListenableWorker.Result>.isCancelled(): Boolean {
    return this.set(ListenableWorker.Result.c())
}
