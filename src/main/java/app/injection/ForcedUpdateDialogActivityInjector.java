/*
 * Stores a UserManager, not a ViewModelProvider.Factory, in ForcedUpdateDialogActivity's public
 * viewModelFactory field, as the parameter type shows.
 */
package app.injection;

import com.zenlenix.hcs.view.activity.ForcedUpdateDialogActivity;

import app.contracts.UserManager;

public final class ForcedUpdateDialogActivityInjector {
  public static void injectViewModelFactory(final ForcedUpdateDialogActivity instance,
      final UserManager viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
