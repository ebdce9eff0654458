/*
 * Gives a CreatePregateActivity its ViewModelProvider.Factory and UserManager through two static
 * setters. Each one writes one public field, has no null check and does not depend on the other
 * call.
 */
package app.injection;

import androidx.lifecycle.ViewModelProvider;

import com.zenlenix.hcs.view.activity.CreatePregateActivity;

import app.contracts.UserManager;

public final class CreatePregateActivityInjector {
  public static void injectViewModelFactory(final CreatePregateActivity instance,
      final ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectUserManager(final CreatePregateActivity instance, final UserManager userManager) {
    instance.userManager = userManager;
  }
}
