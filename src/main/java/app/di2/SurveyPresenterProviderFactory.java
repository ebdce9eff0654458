package app.di2;

import app.joblist.SettingsFragment;
import app.navigation.DocumentView;

import ja.d_2;
import ja.h_2;

public final class SurveyPresenterProviderFactory implements d_2<DocumentView> {
  /**
   * Builds the DocumentView from the given SettingsFragment; the result passes through h_2.e.
   */
  public static DocumentView providePresenter(SettingsFragment view) {
    return h_2.e(PresenterModule.provideDocumentView(view));
  }
}
