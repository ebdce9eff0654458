/*
 * One-method callback; ValueFuture.complete calls onValue with the completed value.
 */
package app.future;

public interface ValueCallback<T> {

   void onValue(T value);
}
