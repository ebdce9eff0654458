package app.binding;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

/**
 * Emits the character sequence of {@code view} on each text change.
 * <p>
 * <em>Note:</em> A value will be emitted immediately on subscribe.
 * <p>
 * Note that when providing an observer to this {@link Observable}, the
 * {@link TextWatcher} is retained by a hard reference to {@code view}. To ensure
 * the {@link TextWatcher} can be garbage-collected, remember to {@code unsubscribe} when
 * necessary.
 */
final class TextChangesOnSubscribe implements Observable.OnSubscribe<CharSequence> {
    final TextView view;

    TextChangesOnSubscribe(TextView view) {
        this.view = view;
    }

    @Override
    public void call(final Subscriber<? super CharSequence> subscriber) {
        // TextView listeners must be added and removed on the main thread, so subscribing from
        // another thread fails here.
        MainThreadSubscription.verifyMainThread();

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked because the watcher can still fire between unsubscribe and its removal.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(s);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };

        // Registered before the listener is added, so unsubscribing at any point removes the
        // watcher and drops the hard reference to it.
        subscriber.add(new MainThreadSubscription() {
            @Override protected void onUnsubscribe() {
                view.removeTextChangedListener(watcher);
            }
        });

        // Added before the initial emission; a change made while handling that value is still
        // delivered.
        view.addTextChangedListener(watcher);

        // Emit initial value.
        subscriber.onNext(view.getText());
    }
}
