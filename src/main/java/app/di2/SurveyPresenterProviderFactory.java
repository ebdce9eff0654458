package app.di2;

import app.joblist.SettingsFragment;
import app.navigation.DocumentView;

import dagger.internal.Preconditions;

public final class SurveyPresenterProviderFactory {
  /**
   * Builds the DocumentView from the given SettingsFragment; the result passes through Preconditions.checkNotNullFromProvides.
   */
  public static DocumentView providePresenter(SettingsFragment view) {
    return Preconditions.checkNotNullFromProvides(PresenterModule.toSettingsView(view));
  }
}
