package app.di2;

import com.zenlenix.hcs.view.activity.HistoryMonthlyActivity;

import app.navigation.MonthlyHistoryView;

import ja.d_2;
import ja.h_2;

public final class HistoryMonthlyPresenterFactory implements d_2<MonthlyHistoryView> {
  /**
   * Builds the MonthlyHistoryView from the given activity; the result passes through h_2.e.
   */
  public static MonthlyHistoryView providePresenter(HistoryMonthlyActivity view) {
    return h_2.e(HistoryMonthlyModule.provideMonthlyHistoryView(view));
  }
}
