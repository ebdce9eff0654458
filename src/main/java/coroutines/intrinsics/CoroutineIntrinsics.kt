/*
 * Builds a continuation that starts a suspending function with a receiver without going through
 * the dispatcher, and gives a way to wrap a continuation with its context's interceptor. Compiled
 * suspend lambdas already know how to create a bound instance, so they are used directly. Any
 * other suspend function value is wrapped in a small state machine that calls it on the first
 * resume and passes the final result through on the second. The suppressions allow use of these
 * internal standard-library types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * Creates an unintercepted coroutine for this suspending function with [receiver] and [completion].
 * The coroutine runs when the returned continuation is resumed.
 */
@Suppress("UNCHECKED_CAST")
fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    // The returned value is the completion used for everything after this point.
    val probeCompletion = probeCoroutineCreated(completion)
    return if (this is BaseContinuationImpl) {
        // A compiled suspend lambda builds a fresh instance bound to receiver and completion.
        create(receiver, probeCompletion)
    } else {
        val block = this
        val context = probeCompletion.context
        // An empty context takes the restricted base class, which has no interceptor; otherwise
        // ContinuationImpl keeps the context so intercepted() can work.
        if (context === EmptyCoroutineContext) {
            object : RestrictedContinuationImpl(probeCompletion as Continuation<Any?>) {
                /**
                 * 0 means not started, 1 means the block has suspended, and 2 means done; a third
                 * resume fails.
                 */
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            // A failure passed to the first resume is rethrown instead of starting
                            // the block.
                            result.getOrThrow()
                            (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
                        }
                        1 -> {
                            label = 2
                            // Reached when the block had returned COROUTINE_SUSPENDED; the value
                            // it resumes with is the coroutine's result.
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        } else {
            object : ContinuationImpl(probeCompletion as Continuation<Any?>, context) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
                        }
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        }
    }
}


/**
 * Returns the intercepted continuation when this is a [ContinuationImpl], otherwise this continuation itself.
 */
fun <T> Continuation<T>.intercepted(): Continuation<T> =
    (this as? ContinuationImpl)?.intercepted() ?: this
