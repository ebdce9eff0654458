package app.di2;

import com.zenlenix.hcs.view.activity.SurveyActivity;

import app.navigation.EmptyStateView;

import ja.d_2;
import ja.h_2;

public final class SurveyPresenterFactory implements d_2<EmptyStateView> {
  /**
   * Builds the EmptyStateView from the given SurveyActivity; the result passes through h_2.e.
   */
  public static EmptyStateView providePresenter(SurveyActivity view) {
    return h_2.e(SurveyPresentationModule.provideEmptyStateView(view));
  }
}
