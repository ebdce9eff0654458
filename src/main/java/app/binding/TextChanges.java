package app.binding;

import android.widget.TextView;

import rx.Observable;

public final class TextChanges {
  /**
   * Rejects a null view at creation time rather than at subscribe time.
   */
  public static Observable<CharSequence> create(TextView view) {
    r8.a_2.a(view, "view == null");
    return Observable.create(new TextChangesOnSubscribe(view));
  }
}
