/*
 * Stores a SizeListener in HistoryMonthlyActivity's public historyMonthlyPresenter field; the
 * activity object is changed in place and nothing is returned.
 */
package app.injection;

import com.zenlenix.hcs.view.activity.HistoryMonthlyActivity;

import app.ui.callback.SizeListener;

public final class HistoryMonthlyActivityInjector {
  public static void injectHistoryMonthlyPresenter(final HistoryMonthlyActivity instance,
      final SizeListener historyMonthlyPresenter) {
    instance.historyMonthlyPresenter = historyMonthlyPresenter;
  }
}
