package app.di2;

import com.zenlenix.hcs.view.activity.HistoryMonthlyActivity;

import app.navigation.MonthlyHistoryView;

import dagger.internal.Preconditions;

public final class HistoryMonthlyPresenterFactory {
  /**
   * Builds the MonthlyHistoryView from the given activity; the result passes through Preconditions.checkNotNullFromProvides.
   */
  public static MonthlyHistoryView providePresenter(HistoryMonthlyActivity view) {
    return Preconditions.checkNotNullFromProvides(HistoryMonthlyModule.provideMonthlyHistoryView(view));
  }
}
