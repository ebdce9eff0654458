/*
 * Forwards edits to a wrapped watcher at most once per throttle window. afterTextChanged pushes
 * each Editable into a subject, throttleLast keeps only the latest one per window, and that
 * Editable is delivered on the main thread.
 */
package app.security

import android.text.Editable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class DebouncedTextWatcher(
    textWatcher: SimpleTextWatcher,
    throttleMillis: Long = 500
) : SimpleTextWatcher {
    private val subject = PublishSubject.create<Editable>()
    private val disposable: Disposable

    init {
        disposable = subject.throttleLast(throttleMillis, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { editable -> notifyWatcher(textWatcher, editable) }
            .subscribe()
    }

    /** Stops the throttle's timer; the owner calls it when it is destroyed. */
    fun dispose() = disposable.dispose()

    private fun notifyWatcher(textWatcher: SimpleTextWatcher, it: Editable) {
        textWatcher.afterTextChanged(it)
    }

    /**
     * Each edit is only queued here, so a burst of typing within 500 ms reaches the wrapped
     * watcher once, with its final Editable.
     */
    override fun afterTextChanged(s: Editable) {
        super.afterTextChanged(s)
        subject.onNext(s)
    }
}
