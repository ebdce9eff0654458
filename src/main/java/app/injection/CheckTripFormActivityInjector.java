/*
 * Assigns a UserManager to CheckTripFormActivity's public userManager field, overwriting any
 * earlier value without checks.
 */
package app.injection;

import com.zenlenix.hcs.view.activity.CheckTripFormActivity;

import app.contracts.UserManager;

public final class CheckTripFormActivityInjector {
  public static void injectUserManager(final CheckTripFormActivity instance, final UserManager userManager) {
    instance.userManager = userManager;
  }
}
