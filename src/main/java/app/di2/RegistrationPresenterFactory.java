package app.di2;

import com.zenlenix.hcs.view.activity.RegistrationActivity;

import app.navigation.MainScreenView;

import ja.d_2;
import ja.h_2;

public final class RegistrationPresenterFactory implements d_2<MainScreenView> {
  /**
   * Builds the MainScreenView from the given RegistrationActivity; the result passes through
   * h_2.e.
   */
  public static MainScreenView providePresenter(RegistrationActivity view) {
    return h_2.e(RegistrationModule.provideMainScreenView(view));
  }
}
