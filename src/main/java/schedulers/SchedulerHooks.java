package schedulers;

import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

import errors.ExceptionUtils;
import functions.ResponseMapper;

/**
 * Optional global handlers that can wrap or replace schedulers. When no handler is set, schedulers
 * pass through unchanged.
 */
public final class SchedulerHooks {
   private static volatile ResponseMapper<Scheduler, Scheduler> schedulerHandler;
   private static volatile ResponseMapper<Callable<Scheduler>, Scheduler> schedulerInitHandler;

   /**
    * Any Throwable from f, checked or not, is passed to ExceptionUtils.propagate, and the result
    * is thrown.
    */
   static <T, R> R apply(ResponseMapper<T, R> f, T t) {
      try {
         return f.apply(t);
      } catch (Throwable e) {
         throw ExceptionUtils.propagate(e);
      }
   }

   static Scheduler applyInitHandler(ResponseMapper<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> s) {
      Scheduler result = apply(f, s);
      if (result == null) {
         throw new NullPointerException("Scheduler Callable returned null");
      } else {
         return result;
      }
   }

   static Scheduler callScheduler(Callable<Scheduler> scheduler) {
      try {
         // The null check sits inside the try, so its NullPointerException also goes through
         // propagate.
         Scheduler result = scheduler.call();
         if (result == null) {
            throw new NullPointerException("Scheduler Callable returned null");
         } else {
            return result;
         }
      } catch (Throwable e) {
         throw ExceptionUtils.propagate(e);
      }
   }

   public static Scheduler initScheduler(Callable<Scheduler> s) {
      if (s == null) {
         throw new NullPointerException("scheduler == null");
      } else {
         // The volatile field is read once, so the null test and the call use the same handler
         // even if the field changes in between.
         ResponseMapper<Callable<Scheduler>, Scheduler> f = schedulerInitHandler;
         if (f == null) {
            return callScheduler(s);
         } else {
            return applyInitHandler(f, s);
         }
      }
   }

   public static Scheduler onScheduler(Scheduler scheduler) {
      if (scheduler == null) {
         throw new NullPointerException("scheduler == null");
      } else {
         ResponseMapper<Scheduler, Scheduler> f = schedulerHandler;
         if (f == null) {
            return scheduler;
         } else {
            return apply(f, scheduler);
         }
      }
   }
}
