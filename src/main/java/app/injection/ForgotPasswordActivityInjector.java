/*
 * Sets ForgotPasswordActivity's public viewModelFactory field to the supplied
 * ViewModelProvider.Factory; calling it again overwrites the earlier factory.
 */
package app.injection;

import androidx.lifecycle.ViewModelProvider;

import com.zenlenix.hcs.view.activity.ForgotPasswordActivity;

public final class ForgotPasswordActivityInjector {
  public static void injectViewModelFactory(final ForgotPasswordActivity instance,
      final ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
