/*
 * Assigns the given ViewModelProvider.Factory to RedeemActivity's public viewModelFactory field,
 * with no check on either argument.
 */
package app.injection;

import androidx.lifecycle.ViewModelProvider;

import com.zenlenix.hcs.view.activity.RedeemActivity;

public final class RedeemActivityInjector {
  public static void injectViewModelFactory(final RedeemActivity instance,
      final ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
