/*
 * Stores a UserManager into DeleteAccountPolicyActivity's public userManager field; a null
 * userManager is stored as given.
 */
package app.injection;

import com.zenlenix.hcs.view.activity.DeleteAccountPolicyActivity;

import app.contracts.UserManager;

public final class DeleteAccountPolicyActivityInjector {
  public static void injectUserManager(final DeleteAccountPolicyActivity instance,
      final UserManager userManager) {
    instance.userManager = userManager;
  }
}
