/*
 * Stores the UserManager in SignInViewModel's userManager field, replacing any earlier value.
 */
package app.viewmodel;

import app.contracts.UserManager;

public final class SignInViewModelInjector {
  public static void injectRouter(SignInViewModel instance, UserManager router) {
    instance.userManager = router;
  }
}
