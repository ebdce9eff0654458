/*
 * Hooks that let a static function replace schedulers. initScheduler runs a scheduler Callable
 * directly or through schedulerInitHandler, and onScheduler returns its argument or what
 * schedulerHandler maps it to. Each volatile handler is read once into a local, so the null check
 * and the call see the same function even if another thread swaps it.
 */
package schedulers;

import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

public final class SchedulerHooks {
   private static volatile Function<Scheduler, Scheduler> schedulerHandler;
   private static volatile Function<Callable<Scheduler>, Scheduler> schedulerInitHandler;

   /**
    * Any Throwable from f, checked or not, is passed to Exceptions.propagate, and the result
    * is thrown.
    */
   static <T, R> R apply(Function<T, R> f, T t) {
      try {
         return f.apply(t);
      } catch (Throwable e) {
         throw Exceptions.propagate(e);
      }
   }

   static Scheduler applyInitHandler(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> s) {
      Scheduler result = apply(f, s);
      if (result == null) {
         throw new NullPointerException("Scheduler Callable returned null");
      } else {
         return result;
      }
   }

   static Scheduler callScheduler(Callable<Scheduler> scheduler) {
      try {
         // A null result throws inside the try, so the catch passes it to Exceptions.propagate,
         // which rethrows runtime exceptions unchanged; the caller still gets the
         // NullPointerException.
         Scheduler result = scheduler.call();
         if (result == null) {
            throw new NullPointerException("Scheduler Callable returned null");
         } else {
            return result;
         }
      } catch (Throwable e) {
         throw Exceptions.propagate(e);
      }
   }

   public static Scheduler initScheduler(Callable<Scheduler> s) {
      if (s == null) {
         throw new NullPointerException("scheduler == null");
      } else {
         Function<Callable<Scheduler>, Scheduler> f = schedulerInitHandler;
         if (f == null) {
            return callScheduler(s);
         } else {
            // The handler receives the Callable uncalled, so whether and how it is invoked is up
            // to the handler; a null result is rejected.
            return applyInitHandler(f, s);
         }
      }
   }

   public static Scheduler onScheduler(Scheduler scheduler) {
      if (scheduler == null) {
         throw new NullPointerException("scheduler == null");
      } else {
         Function<Scheduler, Scheduler> f = schedulerHandler;
         if (f == null) {
            return scheduler;
         } else {
            return apply(f, scheduler);
         }
      }
   }
}
