/*
 * Sets TripFormActivity's tripFormPresenter field from a PageListener and its userManager field
 * from a UserManager, using two static setters that share no state.
 */
package app.injection;

import com.zenlenix.hcs.view.activity.TripFormActivity;

import app.contracts.UserManager;

import app.ui.callback.PageListener;

public final class TripFormActivityInjector {
  public static void injectTripFormPresenter(final TripFormActivity instance, final PageListener tripFormPresenter) {
    instance.tripFormPresenter = tripFormPresenter;
  }

  public static void injectUserManager(final TripFormActivity instance, final UserManager userManager) {
    instance.userManager = userManager;
  }
}
