/*
 * Provides an UpdatePasswordActivity with a ViewModelProvider.Factory, a UserManager and an
 * AuthInteract stored as pairingManager. The three setters each write one public field, so calling
 * them in any order leaves the same final state.
 */
package app.injection;

import androidx.lifecycle.ViewModelProvider;

import com.zenlenix.hcs.view.activity.UpdatePasswordActivity;

import app.interactor.AuthInteract;

import app.contracts.UserManager;

public final class UpdatePasswordActivityInjector {
  public static void injectViewModelFactory(final UpdatePasswordActivity instance,
      final ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectUserManager(final UpdatePasswordActivity instance, final UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectPairingManager(final UpdatePasswordActivity instance,
      final AuthInteract pairingManager) {
    instance.pairingManager = pairingManager;
  }
}
