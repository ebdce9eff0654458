/*
 * Writes a RegistrationListener into RegistrationActivity's public registrationPresenter field; a
 * repeated call replaces the earlier listener.
 */
package app.injection;

import com.zenlenix.hcs.view.activity.RegistrationActivity;

import app.ui.callback.RegistrationListener;

public final class RegistrationActivityInjector {
  public static void injectRegistrationPresenter(final RegistrationActivity instance,
      final RegistrationListener registrationPresenter) {
    instance.registrationPresenter = registrationPresenter;
  }
}
