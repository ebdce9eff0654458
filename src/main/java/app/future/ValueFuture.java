/*
 * One-shot value holder: complete stores the first value and opens a latch, get blocks on that
 * latch, and isDone polls it without waiting. Later complete calls are ignored, so complete("a")
 * then complete("b") leaves get returning "a".
 */
package app.future;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import threading.TaskExecutor;

public class ValueFuture<T> implements ValueProvider<T> {

   private final CountDownLatch doneLatch = new CountDownLatch(1);
   private T value;
   private Collection<ValueCallback<T>> callbacks;


   public synchronized void complete(final T value) {
      if (!this.isDone()) {
         this.value = value;
         // The value is written before the count-down, so any thread released from the latch sees
         // it.
         this.doneLatch.countDown();
         if (this.callbacks != null) {
            TaskExecutor.execute(new Runnable() {
               @Override
               public void run() {
                  Iterator iterator = callbacks.iterator();

                  while(iterator.hasNext()) {
                     ValueCallback callback = (ValueCallback)iterator.next();
                     callback.onValue(value);
                  }

                  callbacks = null;
               }
            });
         }
      }

   }

   public boolean isDone() {
      while (true) {
         try {
            // A zero timeout makes await return at once: true after complete, false before. An
            // interrupt just retries.
            return this.doneLatch.await(0L, TimeUnit.MILLISECONDS);
         } catch (InterruptedException ignored) {
         }
      }
   }

   @Override
   public T get() {
      while (true) {
         try {
            this.doneLatch.await();
         } catch (InterruptedException ignored) {
            continue;
         }

         return this.value;
      }
   }
}
