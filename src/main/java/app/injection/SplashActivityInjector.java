/*
 * Gives a SplashActivity a UserManager stored in the field prefs and a ToggleListener stored in
 * splashPresenter, each by one static field assignment.
 */
package app.injection;

import com.zenlenix.hcs.view.activity.SplashActivity;

import app.contracts.UserManager;

import app.ui.callback.ToggleListener;

public final class SplashActivityInjector {
  public static void injectPrefs(final SplashActivity instance, final UserManager prefs) {
    instance.prefs = prefs;
  }

  public static void injectSplashPresenter(final SplashActivity instance,
      final ToggleListener splashPresenter) {
    instance.splashPresenter = splashPresenter;
  }
}
