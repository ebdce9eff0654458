/*
 * Supplies a DeleteAccountReasonActivity with three collaborators, a UserManager, a
 * DriverRepository and an AuthInteract, each through its own static setter. The setters only
 * assign public fields, so their order does not matter and none fails on a null dependency. Only a
 * null instance throws.
 */
package app.injection;

import com.zenlenix.hcs.view.activity.DeleteAccountReasonActivity;

import app.interactor.AuthInteract;

import app.contracts.DriverRepository;
import app.contracts.UserManager;

public final class DeleteAccountReasonActivityInjector {
  public static void injectUserManager(final DeleteAccountReasonActivity instance,
      final UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectConstantDataManager(final DeleteAccountReasonActivity instance,
      final DriverRepository constantDataManager) {
    instance.constantDataManager = constantDataManager;
  }

  public static void injectAuthenticationInteractor(final DeleteAccountReasonActivity instance,
      final AuthInteract authenticationInteractor) {
    instance.authenticationInteractor = authenticationInteractor;
  }
}
