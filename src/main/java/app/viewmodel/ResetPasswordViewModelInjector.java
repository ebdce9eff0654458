/*
 * Stores a NotificationSocket in ResetPasswordViewModel's resetPasswordConnection field,
 * overwriting any earlier value.
 */
package app.viewmodel;

import app.contracts.NotificationSocket;

public final class ResetPasswordViewModelInjector {
  public static void injectRouter(ResetPasswordViewModel instance, NotificationSocket router) {
    instance.resetPasswordConnection = router;
  }
}
