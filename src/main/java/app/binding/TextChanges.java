/*
 * Wraps a TextView's text changes as an RxJava Observable, rejecting a null view before building
 * it.
 */
package app.binding;

import android.widget.TextView;

import com.jakewharton.rxbinding.internal.Preconditions;

import rx.Observable;

public final class TextChanges {
  public static Observable<CharSequence> create(TextView view) {
    Preconditions.checkNotNull(view, "view == null");
    return Observable.create(new TextChangesOnSubscribe(view));
  }
}
