package app.tracking

import androidx.lifecycle.c0_2
import androidx.lifecycle.d0_2
import androidx.lifecycle.t_2
import java.util.concurrent.atomic.AtomicBoolean

open class SingleEventLiveData<T> : c0_2<T>() {
    private val pending: AtomicBoolean = AtomicBoolean(false)

    /**
     * The flag is shared by all observers, so only the first active observer receives each value.
     */
    override fun g(owner: t_2, observer: d0_2<in T>) {
        super.g(owner) {
            // deliver each value only once
            if (pending.compareAndSet(true, false)) {
                observer.a(it)
            }
        }
    }

    override fun m(value: T) {
        // The flag is set before dispatch so the wrapped observer sees it.
        pending.set(true)
        super.m(value)
    }
}
