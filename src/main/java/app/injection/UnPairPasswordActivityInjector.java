/*
 * Injects four collaborators into an UnPairPasswordActivity: a UserManager, a DriverInteractor, a
 * DriverRepository kept as constantDataManager and an AuthInteract kept as pairingManager. Every
 * method is a single public-field assignment with no checks, so the calls are independent. A null
 * instance throws NullPointerException, while a null dependency is stored.
 */
package app.injection;

import com.zenlenix.hcs.view.activity.UnPairPasswordActivity;

import app.interactor.AuthInteract;
import app.interactor.DriverInteractor;

import app.contracts.DriverRepository;
import app.contracts.UserManager;

public final class UnPairPasswordActivityInjector {
  public static void injectUserManager(final UnPairPasswordActivity instance, final UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectDriverInteract(final UnPairPasswordActivity instance,
      final DriverInteractor driverInteract) {
    instance.driverInteract = driverInteract;
  }

  public static void injectConstantDataManager(final UnPairPasswordActivity instance,
      final DriverRepository constantDataManager) {
    instance.constantDataManager = constantDataManager;
  }

  public static void injectPairingManager(final UnPairPasswordActivity instance,
      final AuthInteract pairingManager) {
    instance.pairingManager = pairingManager;
  }
}
