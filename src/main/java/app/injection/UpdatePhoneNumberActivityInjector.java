/*
 * Sets UpdatePhoneNumberActivity's sharedPresenter field to a DriverRepository and its
 * updatePhonePresenter field to a PhoneCodeListener. The two assignments are independent, and
 * either may be repeated to swap a dependency.
 */
package app.injection;

import com.zenlenix.hcs.view.activity.UpdatePhoneNumberActivity;

import app.contracts.DriverRepository;

import app.ui.callback.PhoneCodeListener;

public final class UpdatePhoneNumberActivityInjector {
  public static void injectSharedPresenter(final UpdatePhoneNumberActivity instance,
      final DriverRepository sharedPresenter) {
    instance.sharedPresenter = sharedPresenter;
  }

  public static void injectUpdatePhonePresenter(final UpdatePhoneNumberActivity instance,
      final PhoneCodeListener updatePhonePresenter) {
    instance.updatePhonePresenter = updatePhonePresenter;
  }
}
