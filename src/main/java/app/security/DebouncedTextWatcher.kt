package app.security

import android.text.Editable
import kb.a_2
import na.b_2
import java.util.concurrent.TimeUnit

class DebouncedTextWatcher(
    textWatcher: SimpleTextWatcher,
    throttleMillis: Long
) : SimpleTextWatcher {
    /**
     * Only afterTextChanged is forwarded; the other two callbacks stay empty.
     */
    private val subject = a_2.f<Editable>()

    init {
        // throttleLast passes on only the last edit in each throttleMillis window. Earlier edits
        // in that window never reach the wrapped watcher.
        subject.throttleLast(throttleMillis, TimeUnit.MILLISECONDS)
            .observeOn(b_2.c())
            .doOnNext { editable -> notifyWatcher(textWatcher, editable) }
            .subscribe()
    }

    private fun notifyWatcher(textWatcher: SimpleTextWatcher, it: Editable) {
        textWatcher.afterTextChanged(it)
    }

    override fun afterTextChanged(s: Editable) {
        super.afterTextChanged(s)
        subject.onNext(s)
    }
}
