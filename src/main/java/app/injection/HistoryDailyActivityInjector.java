/*
 * Assigns a HistoryInteractor to HistoryDailyActivity's public historyInteract field directly,
 * with no validation of either argument.
 */
package app.injection;

import com.zenlenix.hcs.view.activity.HistoryDailyActivity;

import app.interactor.HistoryInteractor;

public final class HistoryDailyActivityInjector {
  public static void injectHistoryInteract(final HistoryDailyActivity instance,
      final HistoryInteractor historyInteract) {
    instance.historyInteract = historyInteract;
  }
}
