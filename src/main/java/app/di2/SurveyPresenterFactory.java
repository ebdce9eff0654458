package app.di2;

import com.zenlenix.hcs.view.activity.SurveyActivity;

import app.navigation.EmptyStateView;

import dagger.internal.Preconditions;

public final class SurveyPresenterFactory {
  /**
   * Builds the EmptyStateView from the given SurveyActivity; the result passes through Preconditions.checkNotNullFromProvides.
   */
  public static EmptyStateView providePresenter(SurveyActivity view) {
    return Preconditions.checkNotNullFromProvides(SurveyPresentationModule.toSurveyView(view));
  }
}
