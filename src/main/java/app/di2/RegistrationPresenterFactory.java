package app.di2;

import com.zenlenix.hcs.view.activity.RegistrationActivity;

import app.navigation.MainScreenView;

import dagger.internal.Preconditions;

public final class RegistrationPresenterFactory {
  /**
   * Builds the MainScreenView from the given RegistrationActivity; the result passes through
   * Preconditions.checkNotNullFromProvides.
   */
  public static MainScreenView providePresenter(RegistrationActivity view) {
    return Preconditions.checkNotNullFromProvides(RegistrationModule.provideMainScreenView(view));
  }
}
