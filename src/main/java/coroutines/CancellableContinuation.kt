/*
 * Runs a lock-free resume protocol on the volatile state field, which changes only through
 * compare-and-set on stateUpdater inside retry loops. state moves from
 * CancellableSlow.emptyState() to a list of registered tokens. When state holds an m_2, it moves
 * instead to the Clause whose token matches, after which resumes report 3. f moves any state
 * except CancellableSlow.resumedState() to CancellableSlow.cancelledState() and cleans up every
 * clause. tryResume and tryResumeResult both run tryResumeState and differ only in how they report
 * its code.
 */
package coroutines

import hc.k_2
import hc.m_2
import hc.q2_2
import hc.y0_2
import mc.d0_2
import pb.g_2
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal open class CancellableContinuation<R> constructor(
    override val context: g_2
) : k_2(), Resumable<R>, q2_2 {

    @Volatile
    private var state: Any? = null
    /**
     * Set when a clause wins, cleared again if its handler cannot be attached, and set to
     * CancellableSlow.cancelledResult() on cancellation.
     */
    private var result: Any? = null
    private var delegate: Any? = null
    private var resumeMode: Int = 0
    /**
     * Searched by token identity in findClause; f sets it back to null.
     */
    private var clauses: MutableList<CancellableContinuation<R>.Clause>? = null

    /**
     * Returns null only when clauses is null; when a list exists, a token that matches no clause
     * by identity throws IllegalStateException.
     */
    private fun findClause(token: Any?): Clause? {
        var clause: Clause? = null
        val clauseState = this.clauses
        if (clauseState == null) {
            return clause
        } else {
            val iterator = clauseState.iterator()
            var candidate: CancellableContinuation<R>.Clause

            do {
                if (!iterator.hasNext()) {
                    val message = ("Clause with object " + token + " is not found") as Any
                    throw IllegalStateException(message.toString())
                }

                candidate = iterator.next()
            } while (candidate.token !== token)

            clause = candidate
            return clause
        }
    }

    /**
     * Result codes: 0 means a clause was selected and its handler attached, 1 the token was added
     * to the list, 2 cancelled or attaching refused, 3 already resumed or a clause already chosen.
     * For example, from the empty state, tokens A then B give [A] and then [A, B], each returning
     * 1.
     */
    private fun tryResumeState(token: Any?, result: Any?): Int {
        while (true) {
            val state = this.state
            var newState: Any?
            if (state !is m_2) {
                if (state == CancellableSlow.resumedState() || state is CancellableContinuation<*>.Clause) {
                    return 3
                }

                if (state == CancellableSlow.cancelledState()) {
                    return 2
                }

                if (state == CancellableSlow.emptyState()) {
                    newState = listOf(token)
                    if (!stateUpdater.compareAndSet(this, state, newState)) {
                        continue
                    }

                    return 1
                }

                if (state !is List<*>) {
                    val message = ("Unexpected state: " + state) as Any
                    throw IllegalStateException(message.toString())
                }

                // The + operator builds a new list, so a failed compare-and-set leaves the old
                // list intact for the retry.
                newState = (state as List<Any?>) + token
                if (!stateUpdater.compareAndSet(this, state, newState)) {
                    continue
                }

                return 1
            }

            // With no clause list the loop re-reads state and tries again.
            val clause = this.findClause(token) ?: continue
            val handler = clause.createCancelHandler((this as Resumable<*>), result)
            // The clause is installed before the handler is attached, so if attaching fails the
            // state stays on that clause and later calls return 3.
            if (stateUpdater.compareAndSet(this, state, clause)) {
                this.result = result
                if (CancellableSlow.tryAttachHandler(state, handler)) {
                    return 0
                }
                this.result = null
                return 2
            }
        }
    }

    override fun tryResume(token: Any?, result: Any?): Boolean {
        // Only code 0 counts as success; registering a token (code 1) returns false.
        return tryResumeState(token, result) == 0
    }

    override fun completeResume(result: Any?) {
        this.result = result
    }

    override fun c(delegate: d0_2<*>, resumeMode: Int) {
        this.delegate = delegate
        this.resumeMode = resumeMode
    }

    /**
     * Loops until it swaps in the cancelled state, stopping early only on resumedState(); a
     * selected Clause is still replaced. Without a clause list it returns before result is set.
     */
    override fun f(cause: Throwable?) {
        var state: Any?
        do {
            state = this.state
            if (state === CancellableSlow.resumedState()) {
                return
            }
        } while (!stateUpdater.compareAndSet(this, state, CancellableSlow.cancelledState()))

        val clauses = this.clauses ?: return
        val iterator = clauses.iterator()

        while (iterator.hasNext()) {
            val c = iterator.next() as CancellableContinuation<R>.Clause
            // Each clause releases its handle before the list is dropped.
            c.cleanup()
        }

        this.result = CancellableSlow.cancelledResult()
        this.clauses = null as MutableList<CancellableContinuation<R>.Clause>?
    }

    fun tryResumeResult(token: Any?, result: Any?
    ): ResumeState {
        return CancellableSlow.asResumeState(this.tryResumeState(token, result))
    }

    override fun invoke(cause: Throwable?) {
        this.f(cause)
    }

    inner class Clause {
        var token: Any? = null
        private var owner: Any? = null
        var onCancellation: ((Resumable<*>, Any?, Any?) -> ((Throwable?) -> Unit)?)? = null
        var handle: Any? = null
        var clauseMode: Int = 0

        /**
         * Returns null when onCancellation is unset; otherwise passes the resumable, owner and
         * resumed value to that factory.
         */
        fun createCancelHandler(resumable: Resumable<*>, value: Any?): ((Throwable?) -> Unit)? {
            val handlerFactory = this.onCancellation
            return handlerFactory?.invoke(resumable, owner, value)
        }

        /**
         * Handles of any other type, including null, are ignored.
         */
        fun cleanup() {
            val h = this.handle
            if (h is d0_2<*>) {
                h.o(this.clauseMode, null, this@CancellableContinuation.context)
            } else if (h is y0_2) {
                h.dispose()
            }
        }
    }

    companion object {
        private val stateUpdater =
            AtomicReferenceFieldUpdater.newUpdater(CancellableContinuation::class.java, Any::class.java, "state")
    }
}
